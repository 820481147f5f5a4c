// Replacement for DataFixerUpper's com.mojang.datafixers.kinds.App: "a box F holding an A", the marker that lets Products combine record fields and data results alike.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
