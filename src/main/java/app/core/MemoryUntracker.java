/*
 * Stops LWJGL's debug allocator from tracking a native address. At class load it reflects into
 * LWJGL internals for the allocator's untrack method, keeping a handle only if the active
 * allocator is that debug allocator; untrack invokes the handle, or does nothing when it is null.
 */
package app.core;

import com.mojang.blaze3d.platform.GLX;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

import org.lwjgl.system.Pointer;

public class MemoryUntracker {
   @Nullable
   private static final MethodHandle untrackHandle = GLX.make(() -> {
      try {
         MethodHandles.Lookup lookup = MethodHandles.lookup();
         Class<?> oclass = Class.forName("org.lwjgl.system.MemoryManage$DebugAllocator");
         Method method = oclass.getDeclaredMethod("untrack", long.class);
         method.setAccessible(true);
         Field field = Class.forName("org.lwjgl.system.MemoryUtil$LazyInit").getDeclaredField("ALLOCATOR");
         field.setAccessible(true);
         Object object = field.get((Object)null);
         // A missing class, method or field throws during class initialization instead of yielding
         // null.
         return oclass.isInstance(object) ? lookup.unreflect(method) : null;
      } catch (NoSuchMethodException | NoSuchFieldException | IllegalAccessException | ClassNotFoundException classnotfoundexception) {
         throw new RuntimeException(classnotfoundexception);
      }
   });

   public static void untrack(long pMemory) {
      if (untrackHandle != null) {
         try {
            untrackHandle.invoke(pMemory);
         } catch (Throwable throwable) {
            // Any failure inside the call is rethrown unchecked.
            throw new RuntimeException(throwable);
         }
      }

   }

   public static void untrack(Pointer pMemory) {
      untrack(pMemory.address());
   }
}
