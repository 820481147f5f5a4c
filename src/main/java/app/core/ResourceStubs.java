/*
 * Six static lookups from a resource location to a RenderType3. Each one throws
 * UnsupportedOperationException on every call, so none of them ever returns a value.
 */
package app.core;

public class ResourceStubs {
    public static RenderType3 create(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }

    public static RenderType3 load(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }

    public static RenderType3 lookup(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }

    public static RenderType3 resolve(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }

    public static RenderType3 find(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }

    public static RenderType3 get(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }
}
