package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

public class LazyRegistryValue<T extends MapDefinition> {
   // the class that we should be looking for
   private final Class<T> type;
   // the key that we should be looking for
   private final String key;
   // tracks the registry generation, allowing for change detection.
   private final int generation = Registries2.getInstance().getGeneration();
   // object cache representing the object that we're looking for.
   private T cached = null;
   // a fallback value in case cached is null
   private T fallback = null;
   // whether the value is pinned to the cached value
   private boolean pinned;

   /**
    * The lookup runs at once. If cached stays null, every get() retries before returning fallback.
    */
   public LazyRegistryValue(@Nonnull Class<T> type, @Nonnull String key, @Nonnull T fallback) {
      this.type = type;
      this.key = key;
      this.fallback = fallback;
      this.refresh();
   }

   /**
    * Pinned with no key, get() never refreshes, because cached starts non-null and the staleness
    * check is skipped.
    */
   public LazyRegistryValue(@Nonnull T cached) {
      this.type = (Class<T>) cached.getClass();
      this.key = null;
      this.cached = cached;
      this.pinned = true;
   }

   public T get() {
      // generation is final, so after the registry generation changes, every unpinned get()
      // refreshes.
      boolean stale = !this.pinned && this.generation != Registries2.getInstance().getGeneration();
      if (stale || this.cached == null) {
         this.refresh();
      }

      return this.cached == null ? this.fallback : this.cached;
   }

   private void refresh() {
      this.cached = Registries2.getInstance().getRegistry(this.type).get(this.key);
   }

   /**
    * A fallback counts as present.
    */
   public boolean isPresent() {
      return this.get() != null;
   }

   public boolean isAbsent() {
      return !this.isPresent();
   }
}
