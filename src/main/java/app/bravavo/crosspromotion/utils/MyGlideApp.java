package app.bravavo.crosspromotion.utils;

import imageloader.ImageLoaderModule;

/**
 * Adds no members of its own to ImageLoaderModule.
 */
public class MyGlideApp extends ImageLoaderModule {
}
