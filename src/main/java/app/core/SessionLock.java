/*
 * Guards a level directory with an exclusive file lock on session.lock. acquire creates the
 * directory and file, writes a fixed marker, flushes it and takes the lock, and close later
 * releases the lock and then the channel. isLockedByOther checks for another holder without
 * keeping a lock.
 */
package app.core;

import com.google.common.base.Charsets;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class SessionLock implements AutoCloseable {
   public static final String LOCK_FILE_NAME = "session.lock";
   private final FileChannel channel;
   private final FileLock lock;
   private static final ByteBuffer SNOWMAN_BUFFER;

   public static SessionLock acquire(Path levelPath) throws IOException {
      Path path = levelPath.resolve("session.lock");
      if (!Files.isDirectory(levelPath)) {
         Files.createDirectories(levelPath);
      }

      FileChannel filechannel = FileChannel.open(path, StandardOpenOption.CREATE, StandardOpenOption.WRITE);

      try {
         // duplicate gives this write its own position, so the shared static buffer stays whole
         // for later acquires.
         filechannel.write(SNOWMAN_BUFFER.duplicate());
         filechannel.force(true);
         // A null from tryLock means another program holds the lock; the resulting
         // SessionLockException is an IOException, so the catch below also closes the channel.
         FileLock filelock = filechannel.tryLock();
         if (filelock == null) {
            throw SessionLock.SessionLockException.create(path);
         } else {
            return new SessionLock(filechannel, filelock);
         }
      } catch (IOException ioexception) {
         // On failure the channel is closed, and a close error is added as suppressed so the
         // original cause is the one rethrown.
         try {
            filechannel.close();
         } catch (IOException ioexception1) {
            ioexception.addSuppressed(ioexception1);
         }

         throw ioexception;
      }
   }

   private SessionLock(FileChannel channel, FileLock lock) {
      this.channel = channel;
      this.lock = lock;
   }

   @Override
   public void close() throws IOException {
      try {
         // Only a still-valid lock is released, and the finally closes the channel even when
         // release throws.
         if (this.lock.isValid()) {
            this.lock.release();
         }
      } finally {
         if (this.channel.isOpen()) {
            this.channel.close();
         }
      }
   }

   public boolean isLocked() {
      return this.lock.isValid();
   }

   /**
    * Opens without CREATE, so a missing file returns false, denied access returns true, and a lock
    * that was obtained is released at once by try-with-resources.
    */
   public static boolean isLockedByOther(Path levelPath) throws IOException {
      Path path = levelPath.resolve("session.lock");

      try {
         boolean flag;
         try (
            FileChannel filechannel = FileChannel.open(path, StandardOpenOption.WRITE);
            FileLock filelock = filechannel.tryLock();
         ) {
            flag = filelock == null;
         }

         return flag;
      } catch (AccessDeniedException accessdeniedexception) {
         return true;
      } catch (NoSuchFileException nosuchfileexception) {
         return false;
      }
   }

   static {
      byte[] abyte = "\u2603".getBytes(Charsets.UTF_8);
      SNOWMAN_BUFFER = ByteBuffer.allocateDirect(abyte.length);
      SNOWMAN_BUFFER.put(abyte);
      // flip sets the limit to the bytes just put, so each duplicate writes exactly the marker.
      SNOWMAN_BUFFER.flip();
   }

   public static class SessionLockException extends IOException {
      private SessionLockException(Path levelPath, String message) {
         super(levelPath.toAbsolutePath() + ": " + message);
      }

      public static SessionLock.SessionLockException create(Path levelPath) {
         return new SessionLock.SessionLockException(levelPath, "already locked (possibly by other Minecraft instance?)");
      }
   }
}
