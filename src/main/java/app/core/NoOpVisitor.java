/*
 * A ChunkVisitor whose methods all do nothing and only return a fixed answer. The fourteen value,
 * list and container callbacks return CONTINUE, while visitElement, visitRootEntry and visitField
 * return SKIP. INSTANCE is a shared visitor with no overrides. Other implementations can extend
 * this interface and override only the callbacks they care about, keeping these answers for the
 * rest. Every default ignores its arguments, so any value, including null arrays or strings, gets
 * the same result.
 */
package app.core;

public interface NoOpVisitor extends ChunkVisitor {
    /**
     * An anonymous implementation with no overrides, so it keeps every default answer.
     */
    NoOpVisitor INSTANCE = new NoOpVisitor() {
    };

    @Override
    default ChunkVisitor.Result visitEnd() {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitString(String string_value) {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitByte(byte byte_value) {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitShort(short short_value) {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitInt(int int_value) {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitLong(long long_value) {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitFloat(float float_value) {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitDouble(double double_value) {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitByteArray(byte[] byte_array) {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitIntArray(int[] int_array) {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitLongArray(long[] long_array) {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitList(TagType<?> list_preference, int list_length) {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.EntryAction visitElement(TagType<?> element_preference, int list_length) {
        return ChunkVisitor.EntryAction.SKIP;
    }

    @Override
    default ChunkVisitor.EntryAction visitRootEntry(TagType<?> element_preference) {
        return ChunkVisitor.EntryAction.SKIP;
    }

    @Override
    default ChunkVisitor.EntryAction visitField(TagType<?> field_preference, String field_kind) {
        return ChunkVisitor.EntryAction.SKIP;
    }

    @Override
    default ChunkVisitor.Result visitContainerEnd() {
        return ChunkVisitor.Result.CONTINUE;
    }

    @Override
    default ChunkVisitor.Result visitContainerStart(TagType<?> root_entry) {
        return ChunkVisitor.Result.CONTINUE;
    }
}
