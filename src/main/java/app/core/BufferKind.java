package app.core;

/** The kind of a shader program: which pass of the pipeline it belongs to. */
public enum BufferKind {
   NONE,
   GBUFFERS,
   SHADOW,
   PREPARE,
   DEFERRED,
   COMPOSITE,
   SHADOWCOMP
}
