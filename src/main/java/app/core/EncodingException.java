/*
 * Unchecked Netty encoder exception that carries the cause of an encoding failure.
 */
package app.core;

import io.netty.handler.codec.EncoderException;

public class EncodingException extends EncoderException {
   public EncodingException(Throwable cause) {
      super(cause);
   }
}
