/*
 * Copies an encoded image into native memory, decodes it, and frees that memory on both success
 * and failure. It then wraps the image in a texture and registers it with the texture manager
 * under a resource location. Registration must happen on the render thread. A texture is
 * registered only if none is already present at that location, and the loader is handed to
 * CleanupTracker in either case. Throughout, the loops and checks read retryCount: with a value of
 * zero every loop passes once, and load returns null only when retryCount + 1 is zero.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.lwjgl.system.MemoryUtil;

public final class NativeBufferLoader {
   private final ResourceLocation resource;

   // While this stays zero, each of the loops below runs through only once.
   public static int retryCount;

   public static NativeBufferLoader load(ResourceLocation resourceLocation, byte[] bs) throws IOException {
      // Native memory sized exactly to the input. It is released explicitly below on both the
      // success and the failure path.
      ByteBuffer byteBuffer = MemoryUtil.memAlloc(bs.length);
      NativeImage nativeImage;
      decode: {
         try {
            ByteBuffer current = byteBuffer;
            fill: while (true) {
               current.put(bs);
               int check;
               do {
                  current = byteBuffer;
                  int next;
                  do {
                     // After put, the position is at the end of the data. flip sets the limit to
                     // the length written and the position to 0, so the read sees all the bytes.
                     current.flip();
                     int inner;
                     do {
                        current = byteBuffer;
                        if (retryCount != 0) {
                           continue fill;
                        }
                        inner = retryCount;
                     }
                     while (inner != 0);
                     next = retryCount + 1;
                  }
                  while (next == 0);
                  check = retryCount;
               }
               while (check != 0);
               // Leaves the labelled block with the decoded image, and goes on to free the buffer.
               nativeImage = NativeImage.read(current);
               break decode;
            }
         }
         catch (Throwable e) {
            // Any failure during the copy or decode frees the buffer before the exception is
            // passed on.
            MemoryUtil.memFree(byteBuffer);
            throw e;
         }
      }

      while (true) {
         // Frees the buffer after a successful decode. The decoded image is passed on afterwards.
         MemoryUtil.memFree(byteBuffer);
         int next;
         try {
            next = retryCount + 1;
         }
         catch (VirtualMachineError e) {
            e.printStackTrace();
            return null;
         }
         try {
            // With retryCount at 0, next is 1 and control goes on to fromImage. A value of -1
            // makes next 0 and returns null.
            if (next != 0) {
               break;
            }
            return null;
         }
         catch (InternalError e2) {
            e2.getCause().printStackTrace();
            int nextCheck;
            try {
               nextCheck = retryCount + 1;
            }
            catch (VirtualMachineError e3) {
               e3.printStackTrace();
               return null;
            }
            if (nextCheck != 0) {
               return null;
            }
         }
      }
      return fromImage(resourceLocation, nativeImage);
   }

   /**
    * Creates one BlankTexture around the image. The supplier returns that same instance on every
    * call.
    */
   public static NativeBufferLoader fromImage(ResourceLocation resourceLocation, NativeImage nativeImage) {
      BlankTexture texture = new BlankTexture(nativeImage);
      return fromSupplier(resourceLocation, () -> {
         return texture;
      });
   }

   /**
    * The exception type of the supplier passes through, so a caller's checked exception comes out
    * of the constructor.
    */
   public static <E extends Throwable> NativeBufferLoader fromSupplier(ResourceLocation resourceLocation, ThrowingSupplier<E> throwingSupplier) throws E {
      return new NativeBufferLoader(resourceLocation, throwingSupplier);
   }

   private <E extends Throwable> NativeBufferLoader(ResourceLocation resourceLocation, ThrowingSupplier<E> throwingSupplier) throws E {
      // Must be called on the render thread, because this touches the texture manager.
      RenderSystem.assertOnRenderThread();

      this.resource = resourceLocation;
      int check;
      do {
         try {
            check = retryCount;
         }
         catch (InternalError e) {
            e.printStackTrace();
            throw new IllegalStateException();
         }
      }
      while (check != 0);

      ResourceManager2 resourceManager = Minecraft.getInstance().getTextureManager();

      register: while (true) {
         ResourceManager2 manager = resourceManager;
         while (true) {
            ResourceLocation location = resourceLocation;
            while (true) {
               // Registers only when nothing is registered at this location. An existing texture
               // is kept, and the supplier is not called.
               if (manager.getTexture(location) == null) {
                  int next;
                  try {
                     manager = resourceManager;
                     next = retryCount + 1;
                  }
                  catch (VirtualMachineError e) {
                     e.printStackTrace();
                     throw new IllegalStateException();
                  }
                  if (next == 0) {
                     break;
                  }
                  int nextCheck;
                  try {
                     location = resourceLocation;
                     nextCheck = retryCount + 1;
                  }
                  catch (VirtualMachineError e) {
                     e.printStackTrace();
                     throw new IllegalStateException();
                  }
                  if (nextCheck == 0) {
                     continue;
                  }
                  // The supplier is called only on this path. An exception of type E passes out
                  // before CleanupTracker is called.
                  manager.register(location, throwingSupplier.get());
               }

               int done;
               do {
                  // The loader is handed to CleanupTracker whether or not it registered a texture.
                  CleanupTracker.register(this);
                  int again;
                  try {
                     again = retryCount;
                  }
                  catch (InternalError e) {
                     e.printStackTrace();
                     throw new IllegalStateException();
                  }
                  if (again != 0) {
                     continue register;
                  }
                  try {
                     done = retryCount;
                  }
                  catch (InternalError e) {
                     e.printStackTrace();
                     throw new IllegalStateException();
                  }
               }
               while (done != 0);
               return;
            }
         }
      }
   }

   /**
    * Returns the location given at construction, which is also the key used for registration.
    */
   public ResourceLocation getResource() {
      return this.resource;
   }

   @FunctionalInterface
   public interface ThrowingSupplier<E extends Throwable> {
      Texture get() throws E;
   }
}
