/*
 * Registry and work queues for texture components. Ids below componentCount come from an array and
 * higher ids from a hash map. queueLoad and queueUnload run under the manager's lock, set the
 * component's state and add it to a queue. processQueues takes a GL10 handle, empties the load
 * queue and then the unload queue, and acts only on components whose state still matches the
 * queued action. getRegion splits a region id into a component id (upper 16 bits) and a frame id
 * (lower bits).
 */
package com.taldaria.game.core;

import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import com.taldaria.game.collections.RingBuffer;
import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.util.LookupKey;

public final class TextureManager {
   private TextureAtlas[] components;
   private int componentCount;
   private HashMap overflow = new HashMap();
   /**
    * Mutable keys are reused for map lookups instead of allocating one per call; lookupComponent
    * and getRegion each use their own key.
    */
   private LookupKey lookupKey = new LookupKey();
   private LookupKey sharedLookupKey = new LookupKey();
   private RingBuffer loadQueue = new RingBuffer(new GlComponent[64]);
   private RingBuffer unloadQueue = new RingBuffer(new GlComponent[64]);
   /**
    * True when queued work may be waiting; processQueues does nothing while it is false.
    */
   private boolean dirty = true;

   private GlComponent lookupComponent(int id) {
      GlComponent component;
      if(id < this.componentCount) {
         component = this.components[id];
      } else {
         HashMap map = this.overflow;
         LookupKey key = this.lookupKey;
         key.value = id;
         component = (GlComponent)map.get(key);
      }

      return component;
   }

   /**
    * Discards all queued work and invalidates every component. Each component not in state 2, that
    * is loaded or queued to load, is put back in the load queue, while unloaded ones stay
    * unloaded.
    */
   public final void refreshAll() {
      synchronized(this) {
         this.loadQueue.clear();
         this.unloadQueue.clear();

         int index;
         for(index = 0; index < this.componentCount; ++index) {
            this.components[index].invalidate();
            if(this.components[index].isNotState(2)) {
               this.loadQueue.offer(this.components[index]);
               this.components[index].setState(0);
            }
         }

         Iterator iterator = this.overflow.keySet().iterator();

         while(iterator.hasNext()) {
            GlComponent component = (GlComponent)this.overflow.get(iterator.next());
            if(component != null) {
               component.invalidate();
               if(component.isNotState(2)) {
                  this.loadQueue.offer(component);
                  component.setState(0);
               }
            }
         }

         this.dirty = true;
      }

   }

   /**
    * Returns true if at least one component was loaded. The state checks skip stale entries: a
    * component queued to load and then queued to unload is not loaded, and it is unloaded only if
    * it is still in state 2.
    */
   public final boolean processQueues(GL10 gl) {
      boolean loadedAny = false;
      if(this.dirty) {
         while(true) {
            GlComponent toLoad = (GlComponent)this.loadQueue.poll();
            if(toLoad == null) {
               while(true) {
                  GlComponent toUnload = (GlComponent)this.unloadQueue.poll();
                  if(toUnload == null) {
                     // dirty is cleared only once both queues have been emptied.
                     this.dirty = false;
                     break;
                  }

                  if(toUnload.needsUnload()) {
                     toUnload.unload(gl);
                  }
               }
               break;
            }

            if(toLoad.needsLoad()) {
               toLoad.load(gl);
               // State 1 makes a duplicate queue entry a no-op and lets a later queueUnload accept
               // the component.
               toLoad.setState(1);
               loadedAny = true;
            }
         }
      }

      return loadedAny;
   }

   public final void setComponents(TextureAtlas[] components) {
      this.components = components;
      // ids below this count are served from the array, the rest from the map
      this.componentCount = 54;
   }

   /**
    * Unknown ids, and components already queued to load, are ignored.
    */
   public final void queueLoad(int id) {
      synchronized(this) {
         GlComponent component = this.lookupComponent(id);
         if(component != null && component.isNotState(0)) {
            this.loadQueue.offer(component);
            component.setState(0);
            this.dirty = true;
         }
      }

   }

   public final void markDirty() {
      this.dirty = true;
   }

   /**
    * Unknown ids, and components already unloaded or queued to unload, are ignored.
    */
   public final void queueUnload(int id) {
      synchronized(this) {
         GlComponent component = this.lookupComponent(id);
         if(component != null && component.isNotState(2)) {
            this.unloadQueue.offer(component);
            component.setState(2);
            this.dirty = true;
         }
      }

   }

   /**
    * Example: id 0x00020007 is looked up in component 2, which TextureAtlas.getFrame maps to frame
    * 7. A component id found in neither the array nor the map gives null.
    */
   public final Bounds getRegion(int id) {
      int componentId = id >> 16;
      Bounds region;
      if(componentId < this.componentCount) {
         region = this.components[componentId].getFrame(id);
      } else {
         HashMap map = this.overflow;
         LookupKey key = this.sharedLookupKey;
         key.value = componentId;
         GlComponent component = (GlComponent)map.get(key);
         if(component != null) {
            region = component.getFrame(id);
         } else {
            region = null;
         }
      }

      return region;
   }
}
