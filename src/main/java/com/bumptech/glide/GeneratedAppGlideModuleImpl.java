package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.galvobex.news.Managers.NewsGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * Hand-written replacement for the class Glide's annotation processor generates. Glide finds it with
 * Class.forName("com.bumptech.glide.GeneratedAppGlideModuleImpl") and calls its (Context) constructor.
 * It must live in package com.bumptech.glide because GeneratedAppGlideModule is package-private.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final NewsGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) { appGlideModule = new NewsGlideModule(); }

    @Override public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }
    @Override public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }
    @Override public boolean isManifestParsingEnabled() { return appGlideModule.isManifestParsingEnabled(); }
    @NonNull @Override public Set<Class<?>> getExcludedModuleClasses() { return Collections.emptySet(); }
    @NonNull @Override GeneratedRequestManagerFactory getRequestManagerFactory() { return new GeneratedRequestManagerFactory(); }
}
