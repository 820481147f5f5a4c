/*
 * Builds, samples and serializes three nested spline trees that map a TerrainPoint
 * (continentalness, erosion, ridges, weirdness) to the floats returned by sampleOffset,
 * sampleFactor and sampleJaggedness. create assembles the trees from private helpers, each of
 * which nests splines keyed on one TerrainParameter inside splines keyed on another, threading a
 * remap function chosen by the largeBiomes flag down every level. Callers turn raw noise into a
 * TerrainPoint with createPoint, which derives the ridges coordinate from weirdness through
 * peakFold, and then pass it to the sample methods. Every fractional constant is rebuilt at call
 * time from a pair of static longs: the static block XORs each seed with one mask, and each call
 * site XORs the result with a per-method mask and reads the low 32 bits as float bits. CODEC
 * writes and reads the three trees by field name, and generatePoints emits climate targets placed
 * at spline knot locations.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Instances hold only the three tree references, and all other state is the static constant table,
 * so the fields listed below are shared by every instance.
 */
public final class TerrainShaper {

    /**
     * Serializes one spline tree whose coordinates go through TerrainParameter.CODEC, so a tree
     * can be encoded only when each coordinate function in it is one of the enum constants.
     */
    private static final Codec<SplineBuilder<TerrainPoint>> SPLINE_CODEC = SplineBuilder.codecOf(TerrainParameter.CODEC);
    /**
     * Declares three required fields. On decode they are passed by position to the constructor, so
     * the order of the group entries must stay offset, factor, jaggedness, matching the
     * constructor's parameter order. A missing field makes decoding fail rather than fall back to
     * a default.
     */
    public static final Codec<TerrainShaper> CODEC = RecordCodecBuilder.create(instance -> {
        return instance.group(
                TerrainShaper.SPLINE_CODEC.fieldOf("offset").forGetter(TerrainShaper::getOffsetSpline),
                TerrainShaper.SPLINE_CODEC.fieldOf("factor").forGetter(TerrainShaper::getFactorSpline),
                TerrainShaper.SPLINE_CODEC.fieldOf("jaggedness").forGetter((x) -> {
                    // Reads the field directly instead of calling getJaggednessSpline. Both return
                    // the same reference.
                    return x.jaggednessSpline;
                })).apply(instance, (given0, given1, given2) -> {
            // The raw casts only satisfy the generic signature. The values come out of
            // SPLINE_CODEC, which already produces SplineBuilder<TerrainPoint>.
            return new TerrainShaper((SplineBuilder) given0, (SplineBuilder) given1, (SplineBuilder) given2);
        });
    });
    private static final float OFFSET_THRESHOLD = -0.50375F;
    /**
     * Returns its input unchanged. create passes it as every remap when largeBiomes is false, and
     * it is always the outer remap of the factor tree and of its entry at coastLocation.
     */
    private static final ToFloatFunction<Float> IDENTITY = (f) -> {
        return f;
    };
    /**
     * The three tree references are final and set once in the constructor, so an instance always
     * samples the same trees it was created or decoded with.
     */
    private final SplineBuilder<TerrainPoint> offsetSpline;
    private final SplineBuilder<TerrainPoint> factorSpline;
    private final SplineBuilder<TerrainPoint> jaggednessSpline;

    // Encoded float bit patterns; each encodedValueN is encodedSeedN xor a shared mask.
    public static volatile long encodedValue1;
    public static volatile long encodedValue2;
    public static volatile long encodedValue3;
    public static volatile long encodedValue4;
    public static volatile long encodedValue5;
    public static volatile long encodedValue6;
    public static volatile long encodedValue7;
    public static volatile long encodedValue8;
    public static volatile long encodedValue9;
    public static volatile long encodedValue10;
    public static volatile long encodedValue11;
    public static volatile long encodedValue12;
    public static volatile long encodedValue13;
    public static volatile long encodedValue14;
    public static volatile long encodedValue15;
    public static volatile long encodedValue16;
    public static volatile long encodedValue17;
    public static volatile long encodedValue18;
    public static volatile long encodedValue19;
    public static volatile long encodedValue20;
    public static volatile long encodedValue21;
    public static volatile long encodedValue22;
    public static volatile long encodedValue23;
    public static volatile long encodedValue24;
    public static volatile long encodedValue25;
    public static volatile long encodedValue26;
    public static volatile long encodedValue27;
    public static volatile long encodedValue28;
    public static volatile long encodedValue29;
    public static volatile long encodedValue30;
    public static volatile long encodedValue31;
    public static volatile long encodedValue32;
    public static volatile long encodedValue33;
    public static volatile long encodedValue34;
    public static volatile long encodedValue35;
    public static volatile long encodedValue36;
    public static volatile long encodedValue37;
    public static volatile long encodedValue38;
    public static volatile long encodedValue39;
    public static volatile long encodedValue40;
    public static volatile long encodedValue41;
    public static volatile long encodedValue42;
    public static volatile long encodedValue43;
    public static volatile long encodedValue44;
    public static volatile long encodedValue45;
    public static volatile long encodedValue46;
    public static volatile long encodedValue47;
    public static volatile long encodedValue48;
    public static volatile long encodedValue49;
    public static volatile long encodedValue50;
    public static volatile long encodedValue51;
    public static volatile long encodedValue52;
    public static volatile long encodedValue53;
    public static volatile long encodedValue54;
    public static volatile long encodedValue55;
    public static volatile long encodedValue56;
    public static volatile long encodedValue57;
    public static volatile long encodedValue58;
    public static volatile long encodedValue59;
    public static volatile long encodedValue60;
    public static volatile long encodedValue61;
    public static volatile long encodedValue62;
    public static volatile long encodedValue63;
    public static volatile long encodedValue64;
    public static volatile long encodedValue65;
    public static volatile long encodedValue66;
    public static volatile long encodedValue67;
    public static volatile long encodedValue68;
    public static volatile long encodedValue69;
    public static volatile long encodedValue70;
    public static volatile long encodedValue71;
    public static volatile long encodedValue72;
    public static volatile long encodedValue73;
    public static volatile long encodedValue74;
    public static volatile long encodedValue75;
    public static volatile long encodedValue76;
    public static volatile long encodedValue77;
    public static volatile long encodedValue78;
    public static volatile long encodedValue79;
    public static volatile long encodedValue80;
    public static volatile long encodedValue81;
    public static volatile long encodedValue82;
    public static volatile long encodedValue83;
    public static volatile long encodedValue84;
    public static volatile long encodedValue85;
    public static volatile long encodedValue86;
    public static volatile long encodedValue87;
    public static volatile long encodedValue88;
    public static volatile long encodedValue89;
    public static volatile long encodedValue90;
    public static volatile long encodedValue91;
    public static volatile long encodedValue92;
    public static volatile long encodedValue93;
    public static volatile long encodedValue94;
    public static volatile long encodedValue95;
    public static volatile long encodedValue96;
    public static volatile long encodedValue97;
    public static volatile long encodedValue98;
    public static volatile long encodedValue99;
    public static volatile long encodedValue100;
    public static volatile long encodedValue101;
    public static volatile long encodedValue102;
    public static volatile long encodedValue103;
    public static volatile long encodedValue104;
    public static volatile long encodedValue105;
    public static volatile long encodedValue106;
    public static volatile long encodedValue107;
    public static volatile long encodedValue108;
    public static volatile long encodedValue109;
    public static volatile long encodedValue110;
    public static volatile long encodedValue111;
    public static volatile long encodedValue112;
    public static volatile long encodedValue113;
    public static volatile long encodedValue114;
    public static volatile long encodedValue115;
    public static volatile long encodedValue116;
    /**
     * Seeds are declared from 116 down to 1. Only encodedSeed1 has a field initializer, and every
     * other seed is 0 until the static block below assigns it.
     */
    public static volatile long encodedSeed116;
    public static volatile long encodedSeed115;
    public static volatile long encodedSeed114;
    public static volatile long encodedSeed113;
    public static volatile long encodedSeed112;
    public static volatile long encodedSeed111;
    public static volatile long encodedSeed110;
    public static volatile long encodedSeed109;
    public static volatile long encodedSeed108;
    public static volatile long encodedSeed107;
    public static volatile long encodedSeed106;
    public static volatile long encodedSeed105;
    public static volatile long encodedSeed104;
    public static volatile long encodedSeed103;
    public static volatile long encodedSeed102;
    public static volatile long encodedSeed101;
    public static volatile long encodedSeed100;
    public static volatile long encodedSeed99;
    public static volatile long encodedSeed98;
    public static volatile long encodedSeed97;
    public static volatile long encodedSeed96;
    public static volatile long encodedSeed95;
    public static volatile long encodedSeed94;
    public static volatile long encodedSeed93;
    public static volatile long encodedSeed92;
    public static volatile long encodedSeed91;
    public static volatile long encodedSeed90;
    public static volatile long encodedSeed89;
    public static volatile long encodedSeed88;
    public static volatile long encodedSeed87;
    public static volatile long encodedSeed86;
    public static volatile long encodedSeed85;
    public static volatile long encodedSeed84;
    public static volatile long encodedSeed83;
    public static volatile long encodedSeed82;
    public static volatile long encodedSeed81;
    public static volatile long encodedSeed80;
    public static volatile long encodedSeed79;
    public static volatile long encodedSeed78;
    public static volatile long encodedSeed77;
    public static volatile long encodedSeed76;
    public static volatile long encodedSeed75;
    public static volatile long encodedSeed74;
    public static volatile long encodedSeed73;
    public static volatile long encodedSeed72;
    public static volatile long encodedSeed71;
    public static volatile long encodedSeed70;
    public static volatile long encodedSeed69;
    public static volatile long encodedSeed68;
    public static volatile long encodedSeed67;
    public static volatile long encodedSeed66;
    public static volatile long encodedSeed65;
    public static volatile long encodedSeed64;
    public static volatile long encodedSeed63;
    public static volatile long encodedSeed62;
    public static volatile long encodedSeed61;
    public static volatile long encodedSeed60;
    public static volatile long encodedSeed59;
    public static volatile long encodedSeed58;
    public static volatile long encodedSeed57;
    public static volatile long encodedSeed56;
    public static volatile long encodedSeed55;
    public static volatile long encodedSeed54;
    public static volatile long encodedSeed53;
    public static volatile long encodedSeed52;
    public static volatile long encodedSeed51;
    public static volatile long encodedSeed50;
    public static volatile long encodedSeed49;
    public static volatile long encodedSeed48;
    public static volatile long encodedSeed47;
    public static volatile long encodedSeed46;
    public static volatile long encodedSeed45;
    public static volatile long encodedSeed44;
    public static volatile long encodedSeed43;
    public static volatile long encodedSeed42;
    public static volatile long encodedSeed41;
    public static volatile long encodedSeed40;
    public static volatile long encodedSeed39;
    public static volatile long encodedSeed38;
    public static volatile long encodedSeed37;
    public static volatile long encodedSeed36;
    public static volatile long encodedSeed35;
    public static volatile long encodedSeed34;
    public static volatile long encodedSeed33;
    public static volatile long encodedSeed32;
    public static volatile long encodedSeed31;
    public static volatile long encodedSeed30;
    public static volatile long encodedSeed29;
    public static volatile long encodedSeed28;
    public static volatile long encodedSeed27;
    public static volatile long encodedSeed26;
    public static volatile long encodedSeed25;
    public static volatile long encodedSeed24;
    public static volatile long encodedSeed23;
    public static volatile long encodedSeed22;
    public static volatile long encodedSeed21;
    public static volatile long encodedSeed20;
    public static volatile long encodedSeed19;
    public static volatile long encodedSeed18;
    public static volatile long encodedSeed17;
    public static volatile long encodedSeed16;
    public static volatile long encodedSeed15;
    public static volatile long encodedSeed14;
    public static volatile long encodedSeed13;
    public static volatile long encodedSeed12;
    public static volatile long encodedSeed11;
    public static volatile long encodedSeed10;
    public static volatile long encodedSeed9;
    public static volatile long encodedSeed8;
    public static volatile long encodedSeed7;
    public static volatile long encodedSeed6;
    public static volatile long encodedSeed5;
    public static volatile long encodedSeed4;
    public static volatile long encodedSeed3;
    public static volatile long encodedSeed2;
    /**
     * Being the last field initializer, this runs immediately before the static block, so
     * encodedSeed1 already holds its value when encodedValue1 is derived from it.
     */
    public static volatile long encodedSeed1 = 5526285330325436097L;

    static {
        // Every seed must be assigned before any value line reads it, which is why the seed block
        // comes first. Swapping a seed line below its value line would leave that value derived
        // from 0.
        encodedSeed2 = 5526285328389240513L;
        encodedSeed3 = 5526285328396056257L;
        encodedSeed4 = -2034120497518584831L;
        encodedSeed5 = 2034120497851337046L;
        encodedSeed6 = -2034120497536694508L;
        encodedSeed7 = -2034120497557075626L;
        encodedSeed8 = 2034120497871718164L;
        encodedSeed9 = 2034120497857958545L;
        encodedSeed10 = 2034120497875842728L;
        encodedSeed11 = -2034120497565464234L;
        encodedSeed12 = -2034120497535694137L;
        encodedSeed13 = -2034120497506743978L;
        encodedSeed14 = -2034120497527715498L;
        encodedSeed15 = 2034120497842486467L;
        encodedSeed16 = -2034120497527305529L;
        encodedSeed17 = -2034120497512690179L;
        encodedSeed18 = -2034120497504419275L;
        encodedSeed19 = -2034120497553471724L;
        encodedSeed20 = -2034120497516407689L;
        encodedSeed21 = -2034120497516899695L;
        encodedSeed22 = 2034120497897784731L;
        encodedSeed23 = -2034120497514722617L;
        encodedSeed24 = 2034120497527327062L;
        encodedSeed25 = 2034120497532355995L;
        encodedSeed26 = 2034120497530589094L;
        encodedSeed27 = 2034120497530882759L;
        encodedSeed28 = 2034120497846552340L;
        encodedSeed29 = 2034120497530130912L;
        encodedSeed30 = 2034120497875100669L;
        encodedSeed31 = -2034120497554750923L;
        encodedSeed32 = 2034120497872618907L;
        encodedSeed33 = -3872493150123311740L;
        encodedSeed34 = -3872493150130410866L;
        encodedSeed35 = -3872493150126717798L;
        encodedSeed36 = -3872493150151382386L;
        encodedSeed37 = -8793603256740575639L;
        encodedSeed38 = -8793603256717714507L;
        encodedSeed39 = 8138108847590410056L;
        encodedSeed40 = 8138108847617202556L;
        encodedSeed41 = -8138108848745113620L;
        encodedSeed42 = 8138108847640647660L;
        encodedSeed43 = 718252273851651463L;
        encodedSeed44 = -718252273875156784L;
        encodedSeed45 = -718252274051492473L;
        encodedSeed46 = 718252273873846480L;
        encodedSeed47 = 718252273872378186L;
        encodedSeed48 = 718252273834874247L;
        encodedSeed49 = -718252274068269689L;
        encodedSeed50 = -718252273877288958L;
        encodedSeed51 = 718252273866943097L;
        encodedSeed52 = 718252273863989578L;
        encodedSeed53 = 718252273843262855L;
        encodedSeed54 = -718252274074100795L;
        encodedSeed55 = -718252274059881081L;
        encodedSeed56 = -718252274028668598L;
        encodedSeed57 = 718252273869913900L;
        encodedSeed58 = 718252273875499677L;
        encodedSeed59 = -718252274036200839L;
        encodedSeed60 = -718252274041618644L;
        encodedSeed61 = -718252274030520953L;
        encodedSeed62 = -718252274029616872L;
        encodedSeed63 = 718252273875331705L;
        encodedSeed64 = 718252273857069264L;
        encodedSeed65 = -718252274020203165L;
        encodedSeed66 = -718252274027812231L;
        encodedSeed67 = -718252274027055266L;
        encodedSeed68 = -718252274043103865L;
        encodedSeed69 = -718252274029960277L;
        encodedSeed70 = 7443627804435983587L;
        encodedSeed71 = 7443627804426739664L;
        encodedSeed72 = 7443627804437379510L;
        encodedSeed73 = 7443627804439322576L;
        encodedSeed74 = -7443627803826698022L;
        encodedSeed75 = -7443627803790060771L;
        encodedSeed76 = -7443627803778244656L;
        encodedSeed77 = -5049505952352015623L;
        encodedSeed78 = -5049505952338257503L;
        encodedSeed79 = -5049505952361633674L;
        encodedSeed80 = 5049505954331107344L;
        encodedSeed81 = -1560486828477679406L;
        encodedSeed82 = -1560486828499842166L;
        encodedSeed83 = -1560486828484806051L;
        encodedSeed84 = -1615034778316029309L;
        encodedSeed85 = -1615034778316448999L;
        encodedSeed86 = -1615034778320643303L;
        encodedSeed87 = -1615034778299252093L;
        encodedSeed88 = 1615034776514452249L;
        encodedSeed89 = 1615034776535111636L;
        encodedSeed90 = -1615034778358872272L;
        encodedSeed91 = 1615034776499522579L;
        encodedSeed92 = 1615034776527454851L;
        encodedSeed93 = 1615034776525793322L;
        encodedSeed94 = 1615034776534181930L;
        encodedSeed95 = 1615034776484779988L;
        encodedSeed96 = -1615034778295789612L;
        encodedSeed97 = -1615034778304178220L;
        encodedSeed98 = -1615034778301645441L;
        encodedSeed99 = -1615034778316761132L;
        encodedSeed100 = -1615034778315152904L;
        encodedSeed101 = -1615034778313496534L;
        encodedSeed102 = 2988181535884034240L;
        encodedSeed103 = 2988181534984356032L;
        encodedSeed104 = -2988181534994874176L;
        encodedSeed105 = -2988181534974735347L;
        encodedSeed106 = 2988181535895784461L;
        encodedSeed107 = 2988181535880705011L;
        encodedSeed108 = 8352639197397362944L;
        encodedSeed109 = -8352639199203262966L;
        encodedSeed110 = 8352639197370527898L;
        encodedSeed111 = -8352639199184984627L;
        encodedSeed112 = 8352639197410651023L;
        encodedSeed113 = 2379684712063397840L;
        encodedSeed114 = -8350601509878897743L;
        encodedSeed115 = -8350601509870509135L;
        encodedSeed116 = -8350601508219696870L;
        // The same mask is used for all 116 pairs, so changing it, or changing a seed alone,
        // changes the derived float at every call site that reads that value.
        encodedValue116 = encodedSeed116 ^ 0xc8c4321e0b74b9e0L;
        encodedValue115 = encodedSeed115 ^ 0xc8c4321e0b74b9e0L;
        encodedValue114 = encodedSeed114 ^ 0xc8c4321e0b74b9e0L;
        encodedValue113 = encodedSeed113 ^ 0xc8c4321e0b74b9e0L;
        encodedValue112 = encodedSeed112 ^ 0xc8c4321e0b74b9e0L;
        encodedValue111 = encodedSeed111 ^ 0xc8c4321e0b74b9e0L;
        encodedValue110 = encodedSeed110 ^ 0xc8c4321e0b74b9e0L;
        encodedValue109 = encodedSeed109 ^ 0xc8c4321e0b74b9e0L;
        encodedValue108 = encodedSeed108 ^ 0xc8c4321e0b74b9e0L;
        encodedValue107 = encodedSeed107 ^ 0xc8c4321e0b74b9e0L;
        encodedValue106 = encodedSeed106 ^ 0xc8c4321e0b74b9e0L;
        encodedValue105 = encodedSeed105 ^ 0xc8c4321e0b74b9e0L;
        encodedValue104 = encodedSeed104 ^ 0xc8c4321e0b74b9e0L;
        encodedValue103 = encodedSeed103 ^ 0xc8c4321e0b74b9e0L;
        encodedValue102 = encodedSeed102 ^ 0xc8c4321e0b74b9e0L;
        encodedValue101 = encodedSeed101 ^ 0xc8c4321e0b74b9e0L;
        encodedValue100 = encodedSeed100 ^ 0xc8c4321e0b74b9e0L;
        encodedValue99 = encodedSeed99 ^ 0xc8c4321e0b74b9e0L;
        encodedValue98 = encodedSeed98 ^ 0xc8c4321e0b74b9e0L;
        encodedValue97 = encodedSeed97 ^ 0xc8c4321e0b74b9e0L;
        encodedValue96 = encodedSeed96 ^ 0xc8c4321e0b74b9e0L;
        encodedValue95 = encodedSeed95 ^ 0xc8c4321e0b74b9e0L;
        encodedValue94 = encodedSeed94 ^ 0xc8c4321e0b74b9e0L;
        encodedValue93 = encodedSeed93 ^ 0xc8c4321e0b74b9e0L;
        encodedValue92 = encodedSeed92 ^ 0xc8c4321e0b74b9e0L;
        encodedValue91 = encodedSeed91 ^ 0xc8c4321e0b74b9e0L;
        encodedValue90 = encodedSeed90 ^ 0xc8c4321e0b74b9e0L;
        encodedValue89 = encodedSeed89 ^ 0xc8c4321e0b74b9e0L;
        encodedValue88 = encodedSeed88 ^ 0xc8c4321e0b74b9e0L;
        encodedValue87 = encodedSeed87 ^ 0xc8c4321e0b74b9e0L;
        encodedValue86 = encodedSeed86 ^ 0xc8c4321e0b74b9e0L;
        encodedValue85 = encodedSeed85 ^ 0xc8c4321e0b74b9e0L;
        encodedValue84 = encodedSeed84 ^ 0xc8c4321e0b74b9e0L;
        encodedValue83 = encodedSeed83 ^ 0xc8c4321e0b74b9e0L;
        encodedValue82 = encodedSeed82 ^ 0xc8c4321e0b74b9e0L;
        encodedValue81 = encodedSeed81 ^ 0xc8c4321e0b74b9e0L;
        encodedValue80 = encodedSeed80 ^ 0xc8c4321e0b74b9e0L;
        encodedValue79 = encodedSeed79 ^ 0xc8c4321e0b74b9e0L;
        encodedValue78 = encodedSeed78 ^ 0xc8c4321e0b74b9e0L;
        encodedValue77 = encodedSeed77 ^ 0xc8c4321e0b74b9e0L;
        encodedValue76 = encodedSeed76 ^ 0xc8c4321e0b74b9e0L;
        encodedValue75 = encodedSeed75 ^ 0xc8c4321e0b74b9e0L;
        encodedValue74 = encodedSeed74 ^ 0xc8c4321e0b74b9e0L;
        encodedValue73 = encodedSeed73 ^ 0xc8c4321e0b74b9e0L;
        encodedValue72 = encodedSeed72 ^ 0xc8c4321e0b74b9e0L;
        encodedValue71 = encodedSeed71 ^ 0xc8c4321e0b74b9e0L;
        encodedValue70 = encodedSeed70 ^ 0xc8c4321e0b74b9e0L;
        encodedValue69 = encodedSeed69 ^ 0xc8c4321e0b74b9e0L;
        encodedValue68 = encodedSeed68 ^ 0xc8c4321e0b74b9e0L;
        encodedValue67 = encodedSeed67 ^ 0xc8c4321e0b74b9e0L;
        encodedValue66 = encodedSeed66 ^ 0xc8c4321e0b74b9e0L;
        encodedValue65 = encodedSeed65 ^ 0xc8c4321e0b74b9e0L;
        encodedValue64 = encodedSeed64 ^ 0xc8c4321e0b74b9e0L;
        encodedValue63 = encodedSeed63 ^ 0xc8c4321e0b74b9e0L;
        encodedValue62 = encodedSeed62 ^ 0xc8c4321e0b74b9e0L;
        encodedValue61 = encodedSeed61 ^ 0xc8c4321e0b74b9e0L;
        encodedValue60 = encodedSeed60 ^ 0xc8c4321e0b74b9e0L;
        encodedValue59 = encodedSeed59 ^ 0xc8c4321e0b74b9e0L;
        encodedValue58 = encodedSeed58 ^ 0xc8c4321e0b74b9e0L;
        encodedValue57 = encodedSeed57 ^ 0xc8c4321e0b74b9e0L;
        encodedValue56 = encodedSeed56 ^ 0xc8c4321e0b74b9e0L;
        encodedValue55 = encodedSeed55 ^ 0xc8c4321e0b74b9e0L;
        encodedValue54 = encodedSeed54 ^ 0xc8c4321e0b74b9e0L;
        encodedValue53 = encodedSeed53 ^ 0xc8c4321e0b74b9e0L;
        encodedValue52 = encodedSeed52 ^ 0xc8c4321e0b74b9e0L;
        encodedValue51 = encodedSeed51 ^ 0xc8c4321e0b74b9e0L;
        encodedValue50 = encodedSeed50 ^ 0xc8c4321e0b74b9e0L;
        encodedValue49 = encodedSeed49 ^ 0xc8c4321e0b74b9e0L;
        encodedValue48 = encodedSeed48 ^ 0xc8c4321e0b74b9e0L;
        encodedValue47 = encodedSeed47 ^ 0xc8c4321e0b74b9e0L;
        encodedValue46 = encodedSeed46 ^ 0xc8c4321e0b74b9e0L;
        encodedValue45 = encodedSeed45 ^ 0xc8c4321e0b74b9e0L;
        encodedValue44 = encodedSeed44 ^ 0xc8c4321e0b74b9e0L;
        encodedValue43 = encodedSeed43 ^ 0xc8c4321e0b74b9e0L;
        encodedValue42 = encodedSeed42 ^ 0xc8c4321e0b74b9e0L;
        encodedValue41 = encodedSeed41 ^ 0xc8c4321e0b74b9e0L;
        encodedValue40 = encodedSeed40 ^ 0xc8c4321e0b74b9e0L;
        encodedValue39 = encodedSeed39 ^ 0xc8c4321e0b74b9e0L;
        encodedValue38 = encodedSeed38 ^ 0xc8c4321e0b74b9e0L;
        encodedValue37 = encodedSeed37 ^ 0xc8c4321e0b74b9e0L;
        encodedValue36 = encodedSeed36 ^ 0xc8c4321e0b74b9e0L;
        encodedValue35 = encodedSeed35 ^ 0xc8c4321e0b74b9e0L;
        encodedValue34 = encodedSeed34 ^ 0xc8c4321e0b74b9e0L;
        encodedValue33 = encodedSeed33 ^ 0xc8c4321e0b74b9e0L;
        encodedValue32 = encodedSeed32 ^ 0xc8c4321e0b74b9e0L;
        encodedValue31 = encodedSeed31 ^ 0xc8c4321e0b74b9e0L;
        encodedValue30 = encodedSeed30 ^ 0xc8c4321e0b74b9e0L;
        encodedValue29 = encodedSeed29 ^ 0xc8c4321e0b74b9e0L;
        encodedValue28 = encodedSeed28 ^ 0xc8c4321e0b74b9e0L;
        encodedValue27 = encodedSeed27 ^ 0xc8c4321e0b74b9e0L;
        encodedValue26 = encodedSeed26 ^ 0xc8c4321e0b74b9e0L;
        encodedValue25 = encodedSeed25 ^ 0xc8c4321e0b74b9e0L;
        encodedValue24 = encodedSeed24 ^ 0xc8c4321e0b74b9e0L;
        encodedValue23 = encodedSeed23 ^ 0xc8c4321e0b74b9e0L;
        encodedValue22 = encodedSeed22 ^ 0xc8c4321e0b74b9e0L;
        encodedValue21 = encodedSeed21 ^ 0xc8c4321e0b74b9e0L;
        encodedValue20 = encodedSeed20 ^ 0xc8c4321e0b74b9e0L;
        encodedValue19 = encodedSeed19 ^ 0xc8c4321e0b74b9e0L;
        encodedValue18 = encodedSeed18 ^ 0xc8c4321e0b74b9e0L;
        encodedValue17 = encodedSeed17 ^ 0xc8c4321e0b74b9e0L;
        encodedValue16 = encodedSeed16 ^ 0xc8c4321e0b74b9e0L;
        encodedValue15 = encodedSeed15 ^ 0xc8c4321e0b74b9e0L;
        encodedValue14 = encodedSeed14 ^ 0xc8c4321e0b74b9e0L;
        encodedValue13 = encodedSeed13 ^ 0xc8c4321e0b74b9e0L;
        encodedValue12 = encodedSeed12 ^ 0xc8c4321e0b74b9e0L;
        encodedValue11 = encodedSeed11 ^ 0xc8c4321e0b74b9e0L;
        encodedValue10 = encodedSeed10 ^ 0xc8c4321e0b74b9e0L;
        encodedValue9 = encodedSeed9 ^ 0xc8c4321e0b74b9e0L;
        encodedValue8 = encodedSeed8 ^ 0xc8c4321e0b74b9e0L;
        encodedValue7 = encodedSeed7 ^ 0xc8c4321e0b74b9e0L;
        encodedValue6 = encodedSeed6 ^ 0xc8c4321e0b74b9e0L;
        encodedValue5 = encodedSeed5 ^ 0xc8c4321e0b74b9e0L;
        encodedValue4 = encodedSeed4 ^ 0xc8c4321e0b74b9e0L;
        encodedValue3 = encodedSeed3 ^ 0xc8c4321e0b74b9e0L;
        encodedValue2 = encodedSeed2 ^ 0xc8c4321e0b74b9e0L;
        // The value fields are public, non-final and read again on every call. Reassigning one
        // changes every spline built or sample taken after the write.
        encodedValue1 = encodedSeed1 ^ 0xc8c4321e0b74b9e0L;
    }

    /**
     * Stores the references as given with no null checks. A null tree is accepted here and fails
     * with NullPointerException only when the matching sample method calls applyAsFloat on it.
     */
    public TerrainShaper(SplineBuilder<TerrainPoint> offsetSpline, SplineBuilder<TerrainPoint> factorSpline, SplineBuilder<TerrainPoint> jaggednessSpline) {
        this.offsetSpline = offsetSpline;
        this.factorSpline = factorSpline;
        this.jaggednessSpline = jaggednessSpline;
    }

    /**
     * Leaves negative inputs alone and doubles zero and positive ones, e.g. -0.3 stays -0.3 while
     * 0.4 becomes 0.8. Used as the large-biome remap for the offset tree and the continent
     * splines.
     */
    private static float doublePositive(float positive) {
        return positive < 0.0F ? positive : positive * 2.0F;
    }

    /**
     * Computes a - b / (offset + c) from three constants. When offset equals -c, float division
     * gives an infinite result instead of throwing, so inputs near that point produce very large
     * magnitudes.
     */
    private static float offsetFor(float offset) {
        return Float.intBitsToFloat((int) (encodedValue1 ^ 0x84757d244dab4f21L)) - Float.intBitsToFloat((int) (encodedValue2 ^ 0x84757d244dab4f21L)) / (offset + Float.intBitsToFloat((int) (encodedValue3 ^ 0x84757d244dab4f21L)));
    }

    /**
     * Scales every input by two, e.g. 0.25 gives 0.5 and -0.25 gives -0.5. This is the large-biome
     * remap for the whole jaggedness tree.
     */
    private static float twice(float value) {
        return value * 2.0F;
    }

    /**
     * Builds the offset, factor and jaggedness trees in that order and hands them to the
     * constructor. The flag only selects the three remap functions, so the shape and knot
     * locations of all trees are the same either way, and only the values passed through the
     * remaps change.
     */
    public static TerrainShaper create(boolean largeBiomes) {
        // With largeBiomes false, all three remaps are IDENTITY and the trees come out exactly as
        // their constants give them.
        ToFloatFunction<Float> remap = largeBiomes ? TerrainShaper::doublePositive : TerrainShaper.IDENTITY;
        ToFloatFunction<Float> large = largeBiomes ? TerrainShaper::offsetFor : TerrainShaper.IDENTITY;
        ToFloatFunction<Float> largeBiomes2 = largeBiomes ? TerrainShaper::twice : TerrainShaper.IDENTITY;
        // Builds the four continent sub-trees that the offset tree switches between. This first
        // call has neither extrapolate nor swapped set and passes literal zeros for three of its
        // arguments.
        SplineBuilder<TerrainPoint> continentSpline = continentSpline(Float.intBitsToFloat((int) (encodedValue4 ^ 0xd4fe97cefe7d7c7bL)), 0.0F, 0.0F, Float.intBitsToFloat((int) (encodedValue5 ^ 0xd4fe97cefe7d7c7bL)), 0.0F, Float.intBitsToFloat((int) (encodedValue6 ^ 0xd4fe97cefe7d7c7bL)), false, false, remap);
        // Differs from the first call in its first three arguments and in its fifth, which is
        // non-zero here. Its third and fourth arguments are decoded from the same field, so they
        // are equal.
        SplineBuilder<TerrainPoint> continentSpline2 = continentSpline(Float.intBitsToFloat((int) (encodedValue7 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue8 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue5 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue5 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue9 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue6 ^ 0xd4fe97cefe7d7c7bL)), false, false, remap);
        // Matches the previous call except for its fourth argument and the extrapolate and swapped
        // flags, which are both true. That adds four more erosion knots and selects the swapped
        // ridge mapping.
        SplineBuilder<TerrainPoint> continentSpline3 = continentSpline(Float.intBitsToFloat((int) (encodedValue7 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue8 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue5 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue10 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue9 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue6 ^ 0xd4fe97cefe7d7c7bL)), true, true, remap);
        // The only call that passes 1.0 as its fourth argument. Its fifth and sixth arguments are
        // decoded from the same field, so they are equal.
        SplineBuilder<TerrainPoint> continentSpline4 = continentSpline(Float.intBitsToFloat((int) (encodedValue11 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue8 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue5 ^ 0xd4fe97cefe7d7c7bL)), 1.0F, Float.intBitsToFloat((int) (encodedValue9 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue9 ^ 0xd4fe97cefe7d7c7bL)), true, true, remap);
        // Kept in a local because it is a knot location of the offset tree. generatePoints later
        // reports every such location.
        float shelfLocation = Float.intBitsToFloat((int) (encodedValue12 ^ 0xd4fe97cefe7d7c7bL));
        Float.intBitsToFloat((int) (encodedValue13 ^ 0xd4fe97cefe7d7c7bL));
        Float.intBitsToFloat((int) (encodedValue5 ^ 0xd4fe97cefe7d7c7bL));
        // Decoded from the same field as the first argument of the first continentSpline call, so
        // the two stay equal. It is shared as a knot location by both the offset and factor trees.
        float coastLocation = Float.intBitsToFloat((int) (encodedValue4 ^ 0xd4fe97cefe7d7c7bL));
        // Offset tree, keyed on continentalness with the remap. The first five knots hold plain
        // constants, and the second and third of them share one value, as do the fourth and fifth.
        // From the sixth knot on, each knot nests a continent sub-tree, and continentSpline is
        // attached at two consecutive locations, both with zero derivative.
        SplineBuilder<TerrainPoint> spline = SplineBuilder.builder(TerrainParameter.CONTINENTS, remap).addPoint(Float.intBitsToFloat((int) (encodedValue14 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue15 ^ 0xd4fe97cefe7d7c7bL)), 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue16 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue17 ^ 0xd4fe97cefe7d7c7bL)), 0.0F).addPoint(shelfLocation, Float.intBitsToFloat((int) (encodedValue17 ^ 0xd4fe97cefe7d7c7bL)), 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue18 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue19 ^ 0xd4fe97cefe7d7c7bL)), 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue20 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue19 ^ 0xd4fe97cefe7d7c7bL)), 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue21 ^ 0xd4fe97cefe7d7c7bL)), continentSpline, 0.0F).addPoint(coastLocation, continentSpline, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue7 ^ 0xd4fe97cefe7d7c7bL)), continentSpline2, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue22 ^ 0xd4fe97cefe7d7c7bL)), continentSpline3, 0.0F).addPoint(1.0F, continentSpline4, 0.0F).build();
        // Factor tree, keyed on continentalness with IDENTITY at its outer level. Its first knot
        // is a constant. The coastLocation knot builds its erosion-weirdness sub-tree with
        // IDENTITY, while the last three use `large`, so only those three respond to largeBiomes.
        // The final knot alone passes swapped as false.
        SplineBuilder<TerrainPoint> spline2 = SplineBuilder.builder(TerrainParameter.CONTINENTS, TerrainShaper.IDENTITY).addPoint(Float.intBitsToFloat((int) (encodedValue23 ^ 0xd4fe97cefe7d7c7bL)), Float.intBitsToFloat((int) (encodedValue24 ^ 0xd4fe97cefe7d7c7bL)), 0.0F).addPoint(coastLocation, erosionWeirdnessSpline(Float.intBitsToFloat((int) (encodedValue25 ^ 0xd4fe97cefe7d7c7bL)), true, TerrainShaper.IDENTITY), 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue7 ^ 0xd4fe97cefe7d7c7bL)), erosionWeirdnessSpline(Float.intBitsToFloat((int) (encodedValue26 ^ 0xd4fe97cefe7d7c7bL)), true, large), 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue8 ^ 0xd4fe97cefe7d7c7bL)), erosionWeirdnessSpline(Float.intBitsToFloat((int) (encodedValue27 ^ 0xd4fe97cefe7d7c7bL)), true, large), 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue28 ^ 0xd4fe97cefe7d7c7bL)), erosionWeirdnessSpline(Float.intBitsToFloat((int) (encodedValue29 ^ 0xd4fe97cefe7d7c7bL)), false, large), 0.0F).build();
        // Kept in a local because it is the last knot location of the jaggedness tree.
        float peakLocation = Float.intBitsToFloat((int) (encodedValue30 ^ 0xd4fe97cefe7d7c7bL));
        // Jaggedness tree, keyed on continentalness with largeBiomes2 at every level. It is 0 at
        // its first knot and nests erosion sub-trees at the other two. The peak knot passes 1, 1,
        // 1, 0, so its first ridge sub-tree has both factors set and its second has a zero
        // elevation.
        SplineBuilder<TerrainPoint> spline3 = SplineBuilder.builder(TerrainParameter.CONTINENTS, largeBiomes2).addPoint(Float.intBitsToFloat((int) (encodedValue31 ^ 0xd4fe97cefe7d7c7bL)), 0.0F, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue8 ^ 0xd4fe97cefe7d7c7bL)), erosionSpline(1.0F, Float.intBitsToFloat((int) (encodedValue32 ^ 0xd4fe97cefe7d7c7bL)), 0.0F, 0.0F, largeBiomes2), 0.0F).addPoint(peakLocation, erosionSpline(1.0F, 1.0F, 1.0F, 0.0F, largeBiomes2), 0.0F).build();
        return new TerrainShaper(spline, spline2, spline3);
    }

    /**
     * Builds two ridge sub-trees and places them along erosion: the first at the lowest knot, the
     * second at the next two knots, and a constant 0 at the last. Note the argument pairing:
     * highFactor and offset go to the first ridgeSpline, upperFactor and factor to the second, and
     * in each pair the first value reaches ridgeSpline's lowFactor.
     */
    private static SplineBuilder<TerrainPoint> erosionSpline(float highFactor, float upperFactor, float offset, float factor, ToFloatFunction<Float> remap) {
        float midErosion = Float.intBitsToFloat((int) (encodedValue33 ^ 0xfd79ee1efba3536eL));
        // ridgeSpline(lowFactor, elevation): here highFactor controls the knot at ridges 1.0, and
        // offset controls the middle knot.
        SplineBuilder<TerrainPoint> spline = ridgeSpline(highFactor, offset, remap);
        SplineBuilder<TerrainPoint> spline2 = ridgeSpline(upperFactor, factor, remap);
        // spline2 sits at two consecutive erosion knots with zero derivative at each, so it
        // applies across that whole interval before the tree drops to the constant 0 knot.
        return SplineBuilder.builder(TerrainParameter.EROSION, remap).addPoint(Float.intBitsToFloat((int) (encodedValue34 ^ 0xfd79ee1efba3536eL)), spline, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue35 ^ 0xfd79ee1efba3536eL)), spline2, 0.0F).addPoint(midErosion, spline2, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue36 ^ 0xfd79ee1efba3536eL)), 0.0F, 0.0F).build();
    }

    /**
     * Builds a three-knot tree over ridges: 0 at the low knot, then weirdness sub-trees at the
     * middle knot and at 1.0. A factor that is zero or negative collapses its knot to the constant
     * 0 instead of building a sub-tree. For example, erosionSpline(1, 1, 1, 0) makes its second
     * call ridgeSpline(1, 0), which is 0 at the middle knot and scaled by 1 at ridges 1.0.
     */
    private static SplineBuilder<TerrainPoint> ridgeSpline(float lowFactor, float elevation, ToFloatFunction<Float> remap) {
        // Both knot locations are run through peakFold, so they sit on the same folded scale that
        // createPoint produces for the ridges coordinate.
        float low = peakFold(Float.intBitsToFloat((int) (encodedValue37 ^ 0x4d32ea7387faf344L)));
        // The middle knot is the arithmetic mean of two folded constants, e.g. folded values 0.2
        // and 0.6 would place it at 0.4.
        float lowMid = (low + peakFold(Float.intBitsToFloat((int) (encodedValue38 ^ 0x4d32ea7387faf344L)))) / 2.0F;
        SplineBuilder.Builder<TerrainPoint> spline = SplineBuilder.builder(TerrainParameter.RIDGES, remap);
        spline.addPoint(low, 0.0F, 0.0F);
        // Strictly greater than zero. A factor of exactly 0 takes the constant branch, and so does
        // a negative one.
        if (elevation > 0.0F) {
            spline.addPoint(lowMid, weirdnessSpline(elevation, remap), 0.0F);
        } else {
            spline.addPoint(lowMid, 0.0F, 0.0F);
        }
        if (lowFactor > 0.0F) {
            spline.addPoint(1.0F, weirdnessSpline(lowFactor, remap), 0.0F);
        } else {
            spline.addPoint(1.0F, 0.0F, 0.0F);
        }
        return spline.build();
    }

    /**
     * Builds a two-knot tree over weirdness whose values are two constants each multiplied by
     * lowFactor. The knot locations never change, and only the heights scale: lowFactor 0.5 halves
     * both values, and lowFactor 1 uses the constants as they are.
     */
    private static SplineBuilder<TerrainPoint> weirdnessSpline(float lowFactor, ToFloatFunction<Float> remap) {
        float lowerValue = Float.intBitsToFloat((int) (encodedValue39 ^ 0xb8346cff2842f906L)) * lowFactor;
        float upperValue = Float.intBitsToFloat((int) (encodedValue40 ^ 0xb8346cff2842f906L)) * lowFactor;
        return SplineBuilder.builder(TerrainParameter.WEIRDNESS, remap).addPoint(Float.intBitsToFloat((int) (encodedValue41 ^ 0xb8346cff2842f906L)), lowerValue, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue42 ^ 0xb8346cff2842f906L)), upperValue, 0.0F).build();
    }

    /**
     * Builds a weirdness-sensitive tree over erosion whose baseline is `spline`, a weirdness curve
     * ending at midFactor. Two dip sub-trees mirror each other: one runs from the shared start
     * value down to dipValue, and the other runs from dipValue back to it. The erosion builder is
     * left unbuilt while the swapped flag decides which tail knots to append, and it is built only
     * at the end.
     */
    private static SplineBuilder<TerrainPoint> erosionWeirdnessSpline(float midFactor, boolean swapped, ToFloatFunction<Float> remap) {
        // The baseline is reused at four erosion knots below. Its start value comes from the same
        // field as the outer value of both dip sub-trees, so the dips return to the baseline
        // level.
        SplineBuilder<TerrainPoint> spline = SplineBuilder.builder(TerrainParameter.WEIRDNESS, remap).addPoint(Float.intBitsToFloat((int) (encodedValue43 ^ 0x3ecc73428f3320aaL)), Float.intBitsToFloat((int) (encodedValue44 ^ 0x3ecc73428f3320aaL)), 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue45 ^ 0x3ecc73428f3320aaL)), midFactor, 0.0F).build();
        float firstErosion = Float.intBitsToFloat((int) (encodedValue46 ^ 0x3ecc73428f3320aaL));
        float secondErosion = Float.intBitsToFloat((int) (encodedValue47 ^ 0x3ecc73428f3320aaL));
        float lowWeirdness = Float.intBitsToFloat((int) (encodedValue48 ^ 0x3ecc73428f3320aaL));
        float highWeirdness = Float.intBitsToFloat((int) (encodedValue49 ^ 0x3ecc73428f3320aaL));
        float dipValue = Float.intBitsToFloat((int) (encodedValue50 ^ 0x3ecc73428f3320aaL));
        float thirdErosion = Float.intBitsToFloat((int) (encodedValue51 ^ 0x3ecc73428f3320aaL));
        float fourthErosion = Float.intBitsToFloat((int) (encodedValue52 ^ 0x3ecc73428f3320aaL));
        float fifthErosion = Float.intBitsToFloat((int) (encodedValue53 ^ 0x3ecc73428f3320aaL));
        float sixthErosion = Float.intBitsToFloat((int) (encodedValue54 ^ 0x3ecc73428f3320aaL));
        // Six knots are added here, and the baseline sits at the first, third, fourth and sixth,
        // so between the third and fourth the tree keeps the baseline. The second and fifth knots
        // hold the mirrored dip sub-trees, which use lowWeirdness and highWeirdness with their end
        // values swapped.
        SplineBuilder.Builder<TerrainPoint> spline2 = SplineBuilder.builder(TerrainParameter.EROSION, remap).addPoint(firstErosion, spline, 0.0F).addPoint(secondErosion, SplineBuilder.builder(TerrainParameter.WEIRDNESS, remap).addPoint(lowWeirdness, Float.intBitsToFloat((int) (encodedValue44 ^ 0x3ecc73428f3320aaL)), 0.0F).addPoint(highWeirdness, dipValue, 0.0F).build(), 0.0F).addPoint(thirdErosion, spline, 0.0F).addPoint(fourthErosion, spline, 0.0F).addPoint(fifthErosion, SplineBuilder.builder(TerrainParameter.WEIRDNESS, remap).addPoint(lowWeirdness, dipValue, 0.0F).addPoint(highWeirdness, Float.intBitsToFloat((int) (encodedValue44 ^ 0x3ecc73428f3320aaL)), 0.0F).build(), 0.0F).addPoint(sixthErosion, spline, 0.0F);
        // Used only by the swapped branch, as the far knot of its weirdness sub-tree.
        float weirdnessEnd = Float.intBitsToFloat((int) (encodedValue55 ^ 0x3ecc73428f3320aaL));
        float weirdnessEndValue = Float.intBitsToFloat((int) (encodedValue56 ^ 0x3ecc73428f3320aaL));
        // Both branches append their knots to the same builder after the six shared ones. The two
        // branches add knot locations decoded from some of the same fields, but they attach
        // different children at them.
        if (swapped) {
            // Starts at midFactor when weirdness is 0 and moves to a constant at weirdnessEnd. It
            // is used only as the upper child of spline4.
            SplineBuilder<TerrainPoint> spline3 = SplineBuilder.builder(TerrainParameter.WEIRDNESS, remap).addPoint(0.0F, midFactor, 0.0F).addPoint(weirdnessEnd, weirdnessEndValue, 0.0F).build();
            // Over ridges, this is the plain midFactor at the first knot and the weirdness
            // sub-tree at the second.
            SplineBuilder<TerrainPoint> spline4 = SplineBuilder.builder(TerrainParameter.RIDGES, remap).addPoint(Float.intBitsToFloat((int) (encodedValue57 ^ 0x3ecc73428f3320aaL)), midFactor, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue58 ^ 0x3ecc73428f3320aaL)), spline3, 0.0F).build();
            // Brackets spline4 between two constant midFactor knots: midFactor, spline4, spline4,
            // midFactor. Between the two spline4 knots the erosion level holds the same child.
            spline2.addPoint(Float.intBitsToFloat((int) (encodedValue59 ^ 0x3ecc73428f3320aaL)), midFactor, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue60 ^ 0x3ecc73428f3320aaL)), spline4, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue61 ^ 0x3ecc73428f3320aaL)), spline4, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue62 ^ 0x3ecc73428f3320aaL)), midFactor, 0.0F);
        } else {
            // The non-swapped tail uses two ridge sub-trees, each starting from the shared
            // baseline and ending at its own constant.
            float firstRidge = Float.intBitsToFloat((int) (encodedValue63 ^ 0x3ecc73428f3320aaL));
            float secondRidge = Float.intBitsToFloat((int) (encodedValue64 ^ 0x3ecc73428f3320aaL));
            float secondRidgeValue = Float.intBitsToFloat((int) (encodedValue65 ^ 0x3ecc73428f3320aaL));
            // Rises from the baseline at firstRidge to secondRidgeValue at secondRidge.
            SplineBuilder<TerrainPoint> spline5 = SplineBuilder.builder(TerrainParameter.RIDGES, remap).addPoint(firstRidge, spline, 0.0F).addPoint(secondRidge, secondRidgeValue, 0.0F).build();
            // The first knot location here is decoded from the same field as the erosion knot
            // where spline5 first appears below, although in this tree it is a ridges location.
            SplineBuilder<TerrainPoint> spline6 = SplineBuilder.builder(TerrainParameter.RIDGES, remap).addPoint(Float.intBitsToFloat((int) (encodedValue60 ^ 0x3ecc73428f3320aaL)), spline, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue66 ^ 0x3ecc73428f3320aaL)), Float.intBitsToFloat((int) (encodedValue67 ^ 0x3ecc73428f3320aaL)), 0.0F).build();
            // Note that highWeirdness, a weirdness location used above, is reused here as an
            // erosion knot location. The tail runs spline6 twice, then spline5 twice, then a
            // constant midFactor knot.
            spline2.addPoint(highWeirdness, spline6, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue68 ^ 0x3ecc73428f3320aaL)), spline6, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue60 ^ 0x3ecc73428f3320aaL)), spline5, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue61 ^ 0x3ecc73428f3320aaL)), spline5, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue69 ^ 0x3ecc73428f3320aaL)), midFactor, 0.0F);
        }
        // Building here, after the branch, is what lets both tails extend the same six-knot
        // prefix.
        return spline2.build();
    }

    /**
     * Returns (g - f) / (i - h): the rise between the values f and g over the run between the
     * locations h and i. Values come first and locations last, e.g. slope(0.1, 0.5, 0.2, 1.0) =
     * 0.4 / 0.8 = 0.5. Equal locations divide by zero and give an infinite or NaN float.
     */
    private static float slope(float f, float g, float h, float i) {
        return (g - f) / (i - h);
    }

    /**
     * Builds a ridges tree whose knot values come from pointOffset at the given elevation. The
     * falloff point from falloffFactor decides the layout. If it falls strictly between
     * falloffStart and 1.0, the tree gets six knots with a flat plateau and a sloped tail.
     * Otherwise it gets two knots joined by one straight slope, plus an extra middle knot when
     * swapped is true.
     */
    private static SplineBuilder<TerrainPoint> ridgeMapping(float elevation, boolean swapped, ToFloatFunction<Float> remap) {
        SplineBuilder.Builder<TerrainPoint> spline = SplineBuilder.builder(TerrainParameter.RIDGES, remap);
        // Passed as the third argument of pointOffset. Knot locations below it are clamped to a
        // constant floor there, and all others are clamped at 0.
        float TROUGH = Float.intBitsToFloat((int) (encodedValue70 ^ 0x5076d9ed67e72630L));
        float low_middle = Float.intBitsToFloat((int) (encodedValue71 ^ 0x5076d9ed67e72630L));
        float lowMiddleOffset = pointOffset(low_middle, elevation, TROUGH);
        float HIGH = 1.0F;
        // The value at the top knot, ridges 1.0, which both branches end on.
        float highOffset = pointOffset(1.0F, elevation, TROUGH);
        // Depends only on elevation, so for a given elevation the branch taken is fixed.
        float falloff = falloffFactor(elevation);
        float falloffStart = Float.intBitsToFloat((int) (encodedValue72 ^ 0x5076d9ed67e72630L));
        // Both comparisons are strict. A falloff equal to falloffStart, or equal to or above 1.0,
        // takes the straight-slope branch.
        if (falloffStart < falloff && falloff < 1.0F) {
            float falloffStartOffset = pointOffset(falloffStart, elevation, TROUGH);
            float plateau = Float.intBitsToFloat((int) (encodedValue73 ^ 0x5076d9ed67e72630L));
            float plateauOffset = pointOffset(plateau, elevation, TROUGH);
            // The derivative at low_middle equals the average slope from low_middle up to the
            // plateau, which makes the first segment come close to a straight line.
            float lowSlope = slope(lowMiddleOffset, plateauOffset, low_middle, plateau);
            spline.addPoint(low_middle, lowMiddleOffset, lowSlope);
            spline.addPoint(plateau, plateauOffset, 0.0F);
            // The plateau and falloffStart knots both have zero derivative, so the curve flattens
            // across this stretch.
            spline.addPoint(falloffStart, falloffStartOffset, 0.0F);
            float falloffOffset = pointOffset(falloff, elevation, TROUGH);
            // Average slope from the falloff knot to 1.0, used at both of those knots so the tail
            // is close to a straight line.
            float highSlope = slope(falloffOffset, highOffset, falloff, 1.0F);
            float falloffStep = Float.intBitsToFloat((int) (encodedValue74 ^ 0x5076d9ed67e72630L));
            // A knot one falloffStep before falloff carries the same value with zero derivative.
            // The curve levels off there, and the slope resumes at falloff.
            spline.addPoint(falloff - falloffStep, falloffOffset, 0.0F);
            spline.addPoint(falloff, falloffOffset, highSlope);
            spline.addPoint(1.0F, highOffset, highSlope);
        } else {
            // Average slope from low_middle to 1.0, used as the derivative at the outer knots so
            // this branch is close to a straight line.
            float fullSlope = slope(lowMiddleOffset, highOffset, low_middle, 1.0F);
            if (swapped) {
                // The swapped layout raises low_middle's value to at least a constant floor, with
                // zero derivative.
                spline.addPoint(low_middle, Math.max(Float.intBitsToFloat((int) (encodedValue75 ^ 0x5076d9ed67e72630L)), lowMiddleOffset), 0.0F);
                // Adds a knot at ridges 0.0 whose value is blended from the low_middle and 1.0
                // values by MathHelper.lerp with a constant weight.
                spline.addPoint(0.0F, MathHelper.lerp(Float.intBitsToFloat((int) (encodedValue76 ^ 0x5076d9ed67e72630L)), lowMiddleOffset, highOffset), fullSlope);
            } else {
                // Without swapping, only the two outer knots exist, both carrying fullSlope.
                spline.addPoint(low_middle, lowMiddleOffset, fullSlope);
            }
            spline.addPoint(1.0F, highOffset, fullSlope);
        }
        return spline.build();
    }

    /**
     * Computes k(1 - f) / (scale × (1 - (1 - f)k)) - shift, where k is one constant read twice. At
     * f = 1 the numerator vanishes and the result is -shift. If (1 - f)k equals 1, or scale is 0,
     * the division produces an infinite or NaN result.
     */
    private static float falloffFactor(float factor) {
        float shift = Float.intBitsToFloat((int) (encodedValue81 ^ 0x229c3b617b0803bdL));
        float scale = Float.intBitsToFloat((int) (encodedValue82 ^ 0x229c3b617b0803bdL));
        // The same k appears in this denominator and in the numerator on the next line. Changing
        // that field alters both together.
        float heightFactor = 1.0F - (1.0F - factor) * Float.intBitsToFloat((int) (encodedValue83 ^ 0x229c3b617b0803bdL));
        return Float.intBitsToFloat((int) (encodedValue83 ^ 0x229c3b617b0803bdL)) * (1.0F - factor) / (scale * heightFactor) - shift;
    }

    /**
     * Maps a knot location (upperElevation) at a given elevation (lowerElevation) to a value:
     * (location + shift) × scale × heightFactor - heightShift, then clamped from below. At
     * lowerElevation 1, heightFactor is 1 and heightShift is 0, so the raw value is just (location
     * + shift) × scale.
     */
    private static float pointOffset(float upperElevation, float lowerElevation, float factor) {
        float shift = Float.intBitsToFloat((int) (encodedValue77 ^ 0x7128bf08ce371196L));
        float scale = Float.intBitsToFloat((int) (encodedValue78 ^ 0x7128bf08ce371196L));
        // The same constant appears in heightFactor and heightShift, so both terms vanish together
        // when lowerElevation is 1.
        float heightFactor = 1.0F - (1.0F - lowerElevation) * Float.intBitsToFloat((int) (encodedValue79 ^ 0x7128bf08ce371196L));
        float heightShift = Float.intBitsToFloat((int) (encodedValue79 ^ 0x7128bf08ce371196L)) * (1.0F - lowerElevation);
        float offset = (upperElevation + shift) * scale * heightFactor - heightShift;
        // The parameter named factor is a location threshold. Locations below it are floored at a
        // constant, and locations at or above it are floored at 0, so those never go negative.
        return upperElevation < factor ? Math.max(offset, Float.intBitsToFloat((int) (encodedValue80 ^ 0x7128bf08ce371196L))) : Math.max(offset, 0.0F);
    }

    /**
     * Builds one continent sub-tree over erosion. Its parameters are used under the names they
     * have, and each becomes a knot value. The first three children come from ridgeMapping at
     * elevations derived from the fourth parameter (continentSpline), and the later ones from
     * ridgeSegments built on the other parameters. When extrapolate is set, four knots are
     * inserted before the final spline9 knot, which is always added last.
     */
    private static SplineBuilder<TerrainPoint> continentSpline(float weirdness, float ridgeSpline, float riverSpline, float continentSpline, float weirdnessSpline, float erosionSpline, boolean extrapolate, boolean swapped, ToFloatFunction<Float> remap) {
        // lerpStart is a blend endpoint for the first two ridgeMapping elevations, and it also
        // scales the last value passed to spline4 and spline5.
        float lerpStart = Float.intBitsToFloat((int) (encodedValue84 ^ 0x21520c733eff62f9L));
        float lowFactor = Float.intBitsToFloat((int) (encodedValue85 ^ 0x21520c733eff62f9L));
        // The elevation here comes from MathHelper.lerp driven by continentSpline, between
        // lerpStart and a constant.
        SplineBuilder<TerrainPoint> spline = ridgeMapping(MathHelper.lerp(continentSpline, lerpStart, Float.intBitsToFloat((int) (encodedValue86 ^ 0x21520c733eff62f9L))), swapped, remap);
        // Same as the previous line, but with 1.0 as the second endpoint.
        SplineBuilder<TerrainPoint> spline2 = ridgeMapping(MathHelper.lerp(continentSpline, lerpStart, 1.0F), swapped, remap);
        // Uses the continentSpline argument directly as the elevation.
        SplineBuilder<TerrainPoint> spline3 = ridgeMapping(continentSpline, swapped, remap);
        // Starts from weirdness minus a constant, and scales the next four values by
        // continentSpline. With continentSpline 0, all four become 0.
        SplineBuilder<TerrainPoint> spline4 = ridgeSegments(weirdness - Float.intBitsToFloat((int) (encodedValue87 ^ 0x21520c733eff62f9L)), lowFactor * continentSpline, MathHelper.lerp(lowFactor, lowFactor, lowFactor) * continentSpline, lowFactor * continentSpline, lerpStart * continentSpline, lowFactor, remap);
        // Like spline4, but it starts at weirdness itself and takes its second and third values
        // from weirdnessSpline and ridgeSpline, scaled by continentSpline.
        SplineBuilder<TerrainPoint> spline5 = ridgeSegments(weirdness, weirdnessSpline * continentSpline, ridgeSpline * continentSpline, lowFactor * continentSpline, lerpStart * continentSpline, lowFactor, remap);
        // Uses the raw parameters without scaling. It sits at the sixth erosion knot and also
        // inside spline8.
        SplineBuilder<TerrainPoint> spline6 = ridgeSegments(weirdness, weirdnessSpline, weirdnessSpline, ridgeSpline, riverSpline, lowFactor, remap);
        SplineBuilder<TerrainPoint> spline7 = ridgeSegments(weirdness, weirdnessSpline, weirdnessSpline, ridgeSpline, riverSpline, lowFactor, remap);
        // A ridges tree: weirdness at its first knot, spline6 at its second, and riverSpline plus
        // a constant at ridges 0.0. Its second location is decoded from the same field as the
        // third erosion knot of spline10, although the two lie on different axes.
        SplineBuilder<TerrainPoint> spline8 = SplineBuilder.builder(TerrainParameter.RIDGES, remap).addPoint(Float.intBitsToFloat((int) (encodedValue88 ^ 0x21520c733eff62f9L)), weirdness, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue89 ^ 0x21520c733eff62f9L)), spline6, 0.0F).addPoint(0.0F, riverSpline + Float.intBitsToFloat((int) (encodedValue90 ^ 0x21520c733eff62f9L)), 0.0F).build();
        // The threshold passed here is 0, so ridgeSegments floors its start slope at 0 rather than
        // at lowFactor.
        SplineBuilder<TerrainPoint> spline9 = ridgeSegments(Float.intBitsToFloat((int) (encodedValue91 ^ 0x21520c733eff62f9L)), erosionSpline, erosionSpline, ridgeSpline, riverSpline, 0.0F, remap);
        // Six erosion knots, each with zero derivative: the three ridgeMapping children first,
        // then the three ridgeSegments children.
        SplineBuilder.Builder<TerrainPoint> spline10 = SplineBuilder.builder(TerrainParameter.EROSION, remap).addPoint(Float.intBitsToFloat((int) (encodedValue92 ^ 0x21520c733eff62f9L)), spline, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue93 ^ 0x21520c733eff62f9L)), spline2, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue89 ^ 0x21520c733eff62f9L)), spline3, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue94 ^ 0x21520c733eff62f9L)), spline4, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue95 ^ 0x21520c733eff62f9L)), spline5, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue96 ^ 0x21520c733eff62f9L)), spline6, 0.0F);
        // The flag is named extrapolate, but what it does is add four knots: spline7, spline8,
        // spline8, spline7. The erosion band between the two spline8 knots holds that child at
        // both ends.
        if (extrapolate) {
            spline10.addPoint(Float.intBitsToFloat((int) (encodedValue97 ^ 0x21520c733eff62f9L)), spline7, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue98 ^ 0x21520c733eff62f9L)), spline8, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue99 ^ 0x21520c733eff62f9L)), spline8, 0.0F).addPoint(Float.intBitsToFloat((int) (encodedValue100 ^ 0x21520c733eff62f9L)), spline7, 0.0F);
        }
        // Always the last knot, so without extrapolate the tree goes straight from spline6 to
        // spline9.
        spline10.addPoint(Float.intBitsToFloat((int) (encodedValue101 ^ 0x21520c733eff62f9L)), spline9, 0.0F);
        return spline10.build();
    }

    /**
     * Builds five ridges knots holding the values pointOne through pointFive, at four constant
     * locations and at 0.0 in the middle. Each derivative is a scaled difference between
     * neighbouring values. With pointThree 0.2 and pointFour 0.5, for example, the fourth knot's
     * derivative is 2 × 0.3 = 0.6.
     */
    private static SplineBuilder<TerrainPoint> ridgeSegments(float pointOne, float pointTwo, float pointThree, float pointFour, float pointFive, float threshold, ToFloatFunction<Float> remap) {
        float startSlopeScale = Float.intBitsToFloat((int) (encodedValue102 ^ 0xe1bc15586ecb7920L));
        float midSlopeScale = Float.intBitsToFloat((int) (encodedValue103 ^ 0xe1bc15586ecb7920L));
        // The scaled first difference is floored at threshold. When pointOne equals pointTwo, the
        // start slope is max(0, threshold).
        float startSlope = Math.max(startSlopeScale * (pointTwo - pointOne), threshold);
        // Not floored, so it can be negative whenever pointThree is below pointTwo.
        float midSlope = midSlopeScale * (pointThree - pointTwo);
        // The second knot takes the smaller of the start and middle slopes, which keeps it from
        // steepening past either neighbour's rate.
        return SplineBuilder.builder(TerrainParameter.RIDGES, remap).addPoint(Float.intBitsToFloat((int) (encodedValue104 ^ 0xe1bc15586ecb7920L)), pointOne, startSlope).addPoint(Float.intBitsToFloat((int) (encodedValue105 ^ 0xe1bc15586ecb7920L)), pointTwo, Math.min(startSlope, midSlope)).addPoint(0.0F, pointThree, midSlope).addPoint(Float.intBitsToFloat((int) (encodedValue106 ^ 0xe1bc15586ecb7920L)), pointFour, 2.0F * (pointFour - pointThree)).addPoint(1.0F, pointFive, Float.intBitsToFloat((int) (encodedValue107 ^ 0xe1bc15586ecb7920L)) * (pointFive - pointFour)).build();
    }

    /**
     * Passes every target to the consumer in a fixed order. First comes one MUSHROOM_FIELDS
     * target. Then a fresh continent sub-tree is built with IDENTITY, and each of its knot
     * locations is reported with alternating DEEP_OCEAN and OCEAN markers. Last, each knot
     * location of this instance's offset tree is reported with OFFSET_MARKER.
     */
    public void generatePoints(Consumer<Pair<ClimateSampling.SpawnTarget, ResourceKey<Biome>>> points) {
        // One range shared by most parameter slots of each target, spanning from a constant up to
        // 1.0.
        ClimateSampling.ClimateParameter range = ClimateSampling.ClimateParameter.span(Float.intBitsToFloat((int) (encodedValue108 ^ 0x44d144f93d2b10e0L)), 1.0F);
        points.accept(Pair.of(ClimateSampling.createTarget(range, range, range, range, ClimateSampling.ClimateParameter.point(0.0F), range, Float.intBitsToFloat((int) (encodedValue109 ^ 0x44d144f93d2b10e0L))), Biomes.MUSHROOM_FIELDS));
        // The cast requires build() to have returned a SplineBuilder.Spline. Any other
        // implementation throws ClassCastException here.
        SplineBuilder.Spline<TerrainPoint> continentSpline = (SplineBuilder.Spline) continentSpline(Float.intBitsToFloat((int) (encodedValue110 ^ 0x44d144f93d2b10e0L)), 0.0F, 0.0F, Float.intBitsToFloat((int) (encodedValue111 ^ 0x44d144f93d2b10e0L)), 0.0F, Float.intBitsToFloat((int) (encodedValue112 ^ 0x44d144f93d2b10e0L)), false, false, TerrainShaper.IDENTITY);
        // The marker alternates per location starting at DEEP_OCEAN, so three locations give
        // DEEP_OCEAN, OCEAN, DEEP_OCEAN.
        ResourceKey<Biome> marker = Biomes.DEEP_OCEAN;
        // Each location goes into the fourth parameter slot as a single point, with the fifth slot
        // fixed at 0.0.
        for (float location : continentSpline.getLocations()) {
            points.accept(Pair.of(ClimateSampling.createTarget(range, range, range, ClimateSampling.ClimateParameter.point(location), ClimateSampling.ClimateParameter.point(0.0F), range, 0.0F), marker));
            marker = marker == Biomes.DEEP_OCEAN ? Biomes.OCEAN : Biomes.DEEP_OCEAN;
        }
        // Puts each offset-tree location in the third slot. A decoded instance's offset tree must
        // also be a SplineBuilder.Spline, or the cast throws.
        for (float shelf : ((SplineBuilder.Spline) offsetSpline).getLocations()) {
            points.accept(Pair.of(ClimateSampling.createTarget(range, range, ClimateSampling.ClimateParameter.point(shelf), range, ClimateSampling.ClimateParameter.point(0.0F), range, 0.0F), Biomes.OFFSET_MARKER));
        }
    }

    /**
     * Returns the stored reference itself, so callers share the same tree object.
     */
    @VisibleForDebug
    public SplineBuilder<TerrainPoint> getOffsetSpline() {
        return this.offsetSpline;
    }

    @VisibleForDebug
    public SplineBuilder<TerrainPoint> getFactorSpline() {
        return this.factorSpline;
    }

    @VisibleForDebug
    public SplineBuilder<TerrainPoint> getJaggednessSpline() {
        return this.jaggednessSpline;
    }

    /**
     * Evaluates the offset tree at the point and then adds a constant. Every offset result is
     * shifted by the same amount, which the factor and jaggedness samples are not.
     */
    public float sampleOffset(TerrainPoint terrainPoint) {
        float offset = this.offsetSpline.applyAsFloat(terrainPoint);
        return offset + Float.intBitsToFloat((int) (encodedValue113 ^ 0x163d9b42878323f3L));
    }

    /**
     * The factor tree's value at the point, returned with no adjustment.
     */
    public float sampleFactor(TerrainPoint terrainPoint) {
        return this.factorSpline.applyAsFloat(terrainPoint);
    }

    /**
     * Returns the jaggedness tree's value unchanged. In trees built by create, any largeBiomes
     * doubling is already inside the tree.
     */
    public float sampleJaggedness(TerrainPoint terrainPoint) {
        return this.jaggednessSpline.applyAsFloat(terrainPoint);
    }

    /**
     * Stores ridges as peakFold(weirdness) next to the raw weirdness, so trees keyed on RIDGES and
     * trees keyed on WEIRDNESS read two forms of the same input.
     */
    public TerrainPoint createPoint(float continentalness, float erosion, float weirdness) {
        return new TerrainPoint(continentalness, erosion, peakFold(weirdness), weirdness);
    }

    /**
     * Folds weirdness: -(| |w| - a | - b) × c, built from three constants. Only |w| is used, so w
     * and -w always give the same ridges value.
     */
    public static float peakFold(float weirdness) {
        // The inner abs makes the result symmetric in the sign of w, and the outer abs makes it
        // symmetric about a in |w|.
        float folded = Math.abs(Math.abs(weirdness) - Float.intBitsToFloat((int) (encodedValue114 ^ 0x44d88635ba8df0faL))) - Float.intBitsToFloat((int) (encodedValue115 ^ 0x44d88635ba8df0faL));
        // The negation and scaling by c are applied last, to the folded distance.
        return -(folded) * Float.intBitsToFloat((int) (encodedValue116 ^ 0x44d88635ba8df0faL));
    }

    /**
     * Plain value carrier whose four components are read by the TerrainParameter accessors.
     */
    public record TerrainPoint(float continentalness, float erosion, float ridges, float weirdness) {
        }

    /**
     * Each constant is both a serialized name and the function that reads one TerrainPoint
     * component, which is how spline trees pick their coordinate.
     */
    @VisibleForTesting
    protected static enum TerrainParameter implements NamedEnum, ToFloatFunction<TerrainPoint> {

        CONTINENTS(TerrainPoint::continentalness, "continents"), EROSION(TerrainPoint::erosion, "erosion"), WEIRDNESS(TerrainPoint::weirdness, "weirdness"), @Deprecated RIDGES(TerrainPoint::ridges, "ridges");

        /**
         * Built from each constant's serialized name. Collectors.toMap throws
         * IllegalStateException on a duplicate key, so the four names must stay distinct.
         */
        private static final Map<String, TerrainParameter> BY_NAME = (Map) Arrays.stream(values()).collect(Collectors.toMap(TerrainShaper.TerrainParameter::getSerializedName, (parameter) -> {
            return parameter;
        }));
        /**
         * Decodes by name through BY_NAME. NamedEnum.codec4 also receives values.
         */
        private static final Codec<TerrainShaper.TerrainParameter> PARAMETER_CODEC = NamedEnum.codec4(TerrainParameter::values, TerrainShaper.TerrainParameter.BY_NAME::get);
        /**
         * Decoding returns the enum itself as the coordinate function. Encoding accepts only a
         * TerrainParameter and returns a DataResult error for any other ToFloatFunction, e.g. a
         * lambda.
         */
        public static final Codec<ToFloatFunction<TerrainShaper.TerrainPoint>> CODEC = TerrainShaper.TerrainParameter.PARAMETER_CODEC.flatComapMap((parameter) -> {
            return parameter;
        }, (fn) -> {
            DataResult<TerrainParameter> result;

            // A type check, not a name lookup, so a function that only behaves like a constant is
            // still rejected.
            if (fn instanceof TerrainParameter) {
                TerrainParameter parameter = (TerrainParameter) fn;
                result = DataResult.success(parameter);
            } else {
                // The message includes fn's toString, which is how a rejected coordinate shows up
                // in encode errors.
                result = DataResult.error("Not a coordinate resolver: " + fn);
            }

            return result;
        });
        /**
         * The component accessor this constant delegates to in applyAsFloat.
         */
        private final ToFloatFunction<TerrainPoint> reference;
        private final String name;

        /**
         * Each constant pairs its accessor with its name, and the name is used both for
         * serialization and for toString.
         */
        private TerrainParameter(ToFloatFunction<TerrainPoint> reference, String name) {
            this.reference = reference;
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return this.name;
        }

        /**
         * Delegates straight to the stored accessor, e.g. EROSION returns point.erosion().
         */
        @Override
        public float applyAsFloat(TerrainPoint point) {
            return this.reference.applyAsFloat(point);
        }

        /**
         * Returns the serialized name, so log and error text such as the codec's rejection message
         * shows the same string used in data.
         */
        @Override
        public String toString() {
            return this.name;
        }
    }
}
