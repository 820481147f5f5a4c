/*
 * Checked IOException carrying a status code and two text bodies; its message joins all three with
 * commas.
 */
package app.core;

import java.io.IOException;
import java.util.Optional;

public final class ApiException extends IOException {

  private final int statusCode;
  private final String responseBody;
  private final String errorBody;

  public ApiException(int statusCode, String responseBody, String errorBody) {
    super(statusCode + ", " + responseBody + ", " + errorBody);
    this.statusCode = statusCode;
    this.responseBody = responseBody;
    this.errorBody = errorBody;
  }

  public Optional<String> getErrorDetail() {
    // Prefers errorBody, falls back to responseBody, and is empty only when both are null.
    return Optional.ofNullable(Optional.ofNullable(this.errorBody).orElse(this.responseBody));
  }
}
