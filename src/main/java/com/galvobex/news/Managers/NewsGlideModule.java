package com.galvobex.news.Managers;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide module.
 */
@GlideModule
public final class NewsGlideModule extends AppGlideModule {
  // No need to add anything here.
}
