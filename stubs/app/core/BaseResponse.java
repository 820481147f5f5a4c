// Stand-in for the base game's online-service response value base class (host class, not rebuilt): a plain base with no members of its own.
package app.core;

public abstract class BaseResponse {
}
