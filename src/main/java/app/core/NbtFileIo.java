/*
 * Sends and receives one message over a websocket as a binary frame. The frame's first byte says
 * whether the rest is gzip-compressed. readCompressed reads that flag, inflates the body when the
 * flag is true, and parses the body as UTF-8 text through MessageSerializer. writeCompressed
 * writes flag 0 followed by the plain UTF-8 text and sends it all as one frame. The static
 * retryCount decides writeCompressed's loops and early returns; when it is 0, the message is
 * written and sent once.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public final class NbtFileIo {
   /**
    * Read at each branch point of writeCompressed; the traces given there assume it is 0.
    */
   public static int retryCount;

   public static AbstractMarker readCompressed(SafeWebSocketReader reader) throws IOException {
      byte[] message = reader.readBinary();
      // The DataInputStream and any GZIPInputStream both read this same stream. After readBoolean
      // uses up the flag byte, only the body is left.
      InputStream inputstream = new ByteArrayInputStream(message);
         DataInputStream datainputstream = new DataInputStream(inputstream);

         if (datainputstream.readBoolean()) {
            inputstream = new GZIPInputStream(inputstream);
         }

         // The body is decoded as UTF-8 whether or not it was inflated.
         return MessageSerializer.readMessage(new InputStreamReader(inputstream, StandardCharsets.UTF_8));
   }

   public static void writeCompressed(SafeWebSocketReader reader, AbstractMarker marker) throws IOException {
      ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();

      int counter;
      do {
         // Flag byte 0, which readCompressed reads as false, so the receiver reads the body
         // without inflating it. When retryCount is 0 the loop runs once and writes exactly one
         // byte.
         bytearrayoutputstream.write(0);
         try {
            counter = retryCount;
         } catch (InternalError error) {
            error.printStackTrace();
            return;
         }
      } while (counter != 0);

      // The writer fills the same buffer, so the text comes right after the flag byte.
      Writer outputstreamwriter = new OutputStreamWriter(bytearrayoutputstream, StandardCharsets.UTF_8);

      while (true) {
         try {
            MessageSerializer.writeMessage(marker, outputstreamwriter);
         } catch (Throwable throwable2) {
            // When serializing fails, the writer is closed first. If closing also fails, that
            // failure is attached to the original as suppressed, and the original is thrown again.
            rethrow: {
               try {
                  outputstreamwriter.close();
               } catch (Throwable throwable1) {
                  throwable2.addSuppressed(throwable1);
                  break rethrow;
               }

               int check;
               try {
                  check = retryCount;
               } catch (VirtualMachineError virtualMachineError) {
                  virtualMachineError.printStackTrace();
                  return;
               }

               Throwable failure;
               try {
                  try {
                     int current;
                     do {
                        // When retryCount is 0 this loop runs once and leaves check at 1, so the
                        // code breaks out of rethrow and throws the serialization failure.
                        check++;
                        current = retryCount;
                     } while (current != 0);
                     if (check == 0) {
                        return;
                     }
                     break rethrow;
                  } catch (InternalError internalError) {
                     failure = internalError;
                  }
               } catch (InternalError internalError) {
                  internalError.printStackTrace();
                  return;
               }
               failure.getCause().printStackTrace();
               return;
            }
            throw throwable2;
         }

         // Closing flushes the text still held in the writer's buffer into the byte buffer, so the
         // frame has to be built after this step.
         outputstreamwriter.close();
         int check;
         try {
            check = retryCount;
         } catch (VirtualMachineError e) {
            e.printStackTrace();
            return;
         }

         try {
            // When retryCount is 0, check + 1 is 1, so the method goes on to send the frame.
            if (check + 1 == 0) {
               return;
            }
         } catch (InternalError e) {
            e.getCause().printStackTrace();
            int next;
            try {
               next = retryCount + 1;
            } catch (VirtualMachineError e1) {
               e1.printStackTrace();
               return;
            }
            if (next != 0) {
               int current;
               try {
                  current = retryCount;
               } catch (InternalError e1) {
                  e1.printStackTrace();
                  return;
               }
               if (current == 0) {
                  int again;
                  try {
                     again = retryCount + 1;
                  } catch (VirtualMachineError e1) {
                     e1.printStackTrace();
                     return;
                  }
                  if (again != 0) {
                     return;
                  }
                  return;
               }
               continue;
            }
            return;
         }

         // The whole buffer, the flag byte followed by the text, goes out as one binary frame.
         reader.send(FrameFactory.createBinaryFrame(bytearrayoutputstream.toByteArray()));
         return;
      }
   }
}
