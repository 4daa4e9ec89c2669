package app.bravavo.crosspromotion.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds no members of its own to AppGlideModule.
 */
public class MyGlideApp extends AppGlideModule {
}
