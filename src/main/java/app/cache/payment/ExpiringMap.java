package app.cache.payment;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Map whose entries are dropped once their time to live has passed since last access. Nothing runs
 * in the background: expired entries are evicted only when a map method runs. entrySet, keySet,
 * values and putAll are unsupported.
 */
public class ExpiringMap<K, V> implements Map<K, V> {
    public final DelayQueue<ExpiringEntry<K>> expiryQueue = new DelayQueue<>();
    /**
     * Actual map containing entries
     */
    public final Map<K, V> values = new ConcurrentHashMap<>();
    /**
     * Index of expiring entries, allowing to override expiry.
     */
    public final Map<K, ExpiringEntry<K>> entryIndex = new WeakHashMap<>();
    /**
     * Time to live (in milliseconds)
     */
    public final long timeToLive;

    /**
     * Creates a new expiring map using the given {@code timeToLive} for the
     * values.
     *
     * @param timeToLive Time to live (in milliseconds)
     */
    public ExpiringMap(long timeToLive) {
        this.timeToLive = timeToLive;
    }

    /**
     * DelayQueue.poll returns null while the head's delay is still positive, so this loop removes
     * only entries that are due.
     */
    public final void evictExpired() {
        ExpiringEntry<K> entry;
        while ((entry = expiryQueue.poll()) != null) {
            values.remove(entry.key);
            entryIndex.remove(entry.key);
        }
    }

    @Override
    public void clear() {
        expiryQueue.clear();
        entryIndex.clear();
        values.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        evictExpired();
        return values.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        evictExpired();
        return values.containsValue(value);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        throw new UnsupportedOperationException();
    }

    @Override
    public V get(Object key) {
        evictExpired();
        ExpiringEntry<K> entry = entryIndex.get(key);
        if (entry != null) {
            // A read gives the entry another full time to live; it is queued again, so that the
            // expiry queue stays in order.
            expiryQueue.remove(entry);
            entry.lastAccessTime = System.currentTimeMillis();
            expiryQueue.offer(entry);
        }
        return values.get(key);
    }

    @Override
    public boolean isEmpty() {
        evictExpired();
        return values.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        throw new UnsupportedOperationException();
    }

    @Override
    public V put(K key, V value) {
        evictExpired();
        // A new entry is queued instead of changing the delay of a queued one,
        // which would break the order of the expiry queue
        ExpiringEntry<K> entry = new ExpiringEntry<>(key, timeToLive);
        ExpiringEntry<K> old = entryIndex.put(key, entry);
        if (old != null) {
            // Take the old entry out of the queue, so that it can't evict the new value later
            expiryQueue.remove(old);
            evictExpired();
            entryIndex.put(key, entry);
        }
        // The entry is queued after the index is updated, so the index already points at the entry
        // being queued.
        expiryQueue.offer(entry);
        return values.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public V remove(Object key) {
        V rtn = values.remove(key);
        ExpiringEntry<K> entry = entryIndex.remove(key);
        if (entry != null) {
            expiryQueue.remove(entry);
            evictExpired();
        }
        return rtn;
    }

    @Override
    public int size() {
        evictExpired();
        return values.size();
    }

    @Override
    public Collection<V> values() {
        throw new UnsupportedOperationException();
    }

    public class ExpiringEntry<K> implements Delayed {
        public final K key;
        public long lastAccessTime = System.currentTimeMillis();
        public final long ttl;

        public ExpiringEntry(K key, long ttl) {
            this.ttl = ttl;
            this.key = key;

        }

        /**
         * Returns the time left for this entry to expire. For already expired entries, a negative value is returned,
         * getting more negative the longer ago the entry has expired.
         *
         * @return The remaining time until expiry (can be negative).
         */
        public final long remainingTime() {
            // Example: an entry last accessed at 1000 with a ttl of 900000, checked at 901500,
            // returns -500.
            return (this.lastAccessTime + this.ttl) - System.currentTimeMillis();
        }

        @Override
        public int compareTo(Delayed other) {
            // The order depends on the clock and on lastAccessTime at the moment of comparison.
            // The cast assumes the queue holds only ExpiringEntry, which is true because only put
            // offers entries.
            return Long.compare(remainingTime(), ((ExpiringEntry) other).remainingTime());
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (ExpiringEntry.class != o.getClass()) {
                return false;
            }
            final ExpiringEntry other = (ExpiringEntry) o;
            // Equality and hashCode depend only on the key, so two entries for the same key are
            // equal whatever their ttl or access time.
            return this.key == other.key || (this.key != null && this.key.equals(other.key));
        }

        @Override
        public long getDelay(TimeUnit outUnit) {
            return outUnit.convert(remainingTime(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int hashCode() {
            return 7 * 31 + (this.key != null ? this.key.hashCode() : 0);
        }
    }
}
