// Stand-in for the host library's cache bean base class, which is not served by any registry;
// BaseCacheBean extends it and uses no member of it.
package external.base.app.core.cache;

public class CacheBean {
}
