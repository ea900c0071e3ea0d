/*
 * Empty subclass that gives this plugin's cache beans one shared CacheBean parent.
 */
package com.ralrivia.plugin.speed.cache;

import external.base.app.core.cache.CacheBean;

public class BaseCacheBean extends CacheBean {
}
