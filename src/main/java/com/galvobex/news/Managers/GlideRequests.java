/*
 * Request manager that hands out GlideRequest builders instead of plain ones, so everything
 * started from it chains with the narrowed type. as() is the place where these builders are
 * created, and the other factory methods cast what the superclass returns, which holds only if the
 * superclass builds them through as(). Default options stored through setRequestOptions are
 * converted to GlideOptions first.
 */
package com.galvobex.news.Managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Tied to a lifecycle and request tree so its requests can be paused, resumed and cleared along
 * with that lifecycle.
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(
      Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Creates every builder for this manager; the raw GlideRequest is needed because the result
   * class is only known at call time.
   */
  @SuppressWarnings("unchecked")
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
    return new GlideRequest(glide, this, resourceClass, context);
  }

  /**
   * @see #setRequestOptions(RequestOptions)
   */
  @Override
  public synchronized  GlideRequests applyDefaultRequestOptions(
      RequestOptions requestOptions) {
    // Merges the given options into the current defaults instead of replacing them; synchronized
    // because the defaults are shared by all requests from this manager.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  /**
   * Use this method to swap out the specified options for the current request options for this
   * {@link RequestManager} instead of adding the specified options. Note that the order in which
   * {@code setRequestOptions} and {@code applyDefaultRequestOptions} are called matters.
   *
   * @param requestOptions The new default request options.
   */
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(RequestOptions requestOptions) {
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }
  /**
   * The listener is added to every request started from this manager.
   */
  @Override
  public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
    return (GlideRequests) super.addDefaultRequestListener(listener);
  }
  /**
   * Bitmap, GIF and Drawable builders each fix the decoded result type before a model is set.
   */
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  /**
   * Each load overload starts a Drawable request for the model, as if asDrawable().load(model)
   * were called.
   */
  @Override
  public GlideRequest<Drawable> load(Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @Override
  public GlideRequest<Drawable> load(Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @Override
  public GlideRequest<Drawable> load(String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @Override
  public GlideRequest<Drawable> load(Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @Override
  public GlideRequest<Drawable> load(File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @Override
  public GlideRequest<Drawable> load(Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @SuppressWarnings("deprecation")
  @Deprecated
  @Override
  public GlideRequest<Drawable> load(URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @Override
  public GlideRequest<Drawable> load(byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * Fallback for model types without a dedicated overload.
   */
  @Override
  public GlideRequest<Drawable> load(Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * File request that is not yet bound to a model; download(model) below sets the model as well.
   */
  @Override
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }


  @SuppressWarnings("RestrictTo")
  @Override
  public GlideRequest<File> download(Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  /**
   * Builds a File request with this manager's defaults, unlike downloadOnly.
   */
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  /**
   * Keeps the stored defaults of type GlideOptions so later merges and copies keep that type.
   */
  @Override
  protected void setRequestOptions(RequestOptions toSet) {
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      // Copies a plain RequestOptions onto a new GlideOptions; for example, a plain centerCrop
      // option is stored as a GlideOptions carrying centerCrop.
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
