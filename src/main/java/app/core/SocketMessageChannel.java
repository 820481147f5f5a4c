/*
 * Adapts a plain socket to MessageChannel by reading and writing WebSocketFrame objects over
 * buffered streams. The input and output wrappers are created on first use and cached, so all
 * reads share one buffer and all writes share another. Each written message is flushed at once,
 * and close only closes the socket.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import lombok.NonNull;

/**
 * Адаптер для преобразования {@code Stream}-сокета из Джавы в {@link MessageChannel}.
 * Позволяет получать поток сообщений в цикле
 * {@code webSocketFrame = messageChannel.readMessage()}
 * до ошибки или выполнения {@code messageChannel.close()}.
 */
@Deprecated
public class SocketMessageChannel implements MessageChannel {

  protected final Socket socket;

  private InputStream inputStream;
  private OutputStream outputStream;

  public SocketMessageChannel(@NonNull Socket socket) {
    this.socket = socket;
  }

  @Override
  public WebSocketFrame readMessage() throws IOException {
    // A new frame is built for every call, with TEXT as its initial type, before readFrom fills it
    // from the shared buffered stream.
    WebSocketFrame frame = new WebSocketFrame(WebSocketFrame.FrameType.TEXT);
    frame.readFrom(getInputStream());
    return frame;
  }

  @Override
  public void writeMessage(@NonNull WebSocketFrame message) throws IOException {
    OutputStream os = getOutputStream();
    message.writeTo(os);
    // Flushing pushes the buffered bytes onto the socket, so the peer receives the whole message
    // without waiting for a later write.
    os.flush();
  }

  @Override
  public void flush() throws IOException {
    getOutputStream().flush();
  }

  /**
   * Закрыть канал.
   *
   * @throws IOException если возникли проблемы при закрытии сокета
   */
  @Override
  public void close() throws IOException {
    socket.close();
  }

  private InputStream getInputStream() throws IOException {
    // Wraps the socket stream only once. Reusing the cached wrapper keeps bytes already buffered
    // ahead available to the next readMessage.
    InputStream inputStream = this.inputStream;
    if (inputStream == null) {
      inputStream = new BufferedInputStream(socket.getInputStream());
      this.inputStream = inputStream;
    }
    return inputStream;
  }

  private OutputStream getOutputStream() throws IOException {
    OutputStream stream = outputStream;
    if (stream == null) {
      stream = new BufferedOutputStream(socket.getOutputStream());
      outputStream = stream;
    }
    return stream;
  }

}
