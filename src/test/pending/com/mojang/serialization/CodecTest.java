package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CodecTest {
    record Point(int x, String name, List<Integer> tags) {
    }

    static final Codec<Point> POINT = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(0, 10).fieldOf("x").forGetter(Point::x),
            Codec.STRING.optionalFieldOf("name", "none").forGetter(Point::name),
            Codec.INT.listOf().fieldOf("tags").forGetter(Point::tags)).apply(instance, Point::new));

    @Test
    void recordCodecRoundTripsThroughJsonAndReportsErrors() {
        Point point = new Point(3, "a", List.of(1, 2));
        JsonElement json = POINT.encodeStart(JsonOps.INSTANCE, point).result().orElseThrow();
        assertEquals(JsonParser.parseString("{\"x\":3,\"name\":\"a\",\"tags\":[1,2]}"), json);
        assertEquals(point, POINT.parse(JsonOps.INSTANCE, json).result().orElseThrow());
        assertEquals(new Point(4, "none", List.of()), POINT.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"x\":4,\"tags\":[]}")).result().orElseThrow());
        DataResult<Point> bad = POINT.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"x\":11,\"tags\":[]}"));
        StringBuilder error = new StringBuilder();
        bad.resultOrPartial(error::append);
        assertTrue(bad.result().isEmpty());
        assertTrue(error.toString().contains("outside of range"), error.toString());
    }
}
