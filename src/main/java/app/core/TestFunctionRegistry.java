/*
 * Collects game tests by reflection into static collections shared by all callers. registerClass
 * feeds each declared method to registerMethod. registerMethod turns a GameTest method into one
 * MenuOption, asks a MethodMarker method for a collection of them, and records Batched and
 * BatchMarker methods as per-batch setup and cleanup consumers. Lookups filter the registered list
 * by title or batch prefix, and a separate set tracks active tests. Reflected methods run on a
 * fresh instance of their declaring class for each call.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/**
 * Register game test methods marked with {@link GameTest}.
 */
public class TestFunctionRegistry {
    /**
     * Kept in registration order; getAllTests hands out this live list.
     */
    private static final Collection<MenuOption> TESTS = Lists.newArrayList();
    /**
     * Holds simple class names exactly as declared, not lower-cased.
     */
    private static final Set<String> TEST_CLASS_NAMES = Sets.newHashSet();
    private static final Map<String, Consumer<ServerLevel>> FUNCTIONS_BY_BATCH = Maps.newHashMap();
    private static final Map<String, Consumer<ServerLevel>> CLEANUP_BY_BATCH = Maps.newHashMap();
    /**
     * A set, so adding an equal test again has no effect.
     */
    private static final Collection<MenuOption> ACTIVE_TESTS = Sets.newHashSet();

    public static void registerClass(Class<?> clazz) {
        // getDeclaredMethods has no guaranteed order, so the order of TESTS can differ between
        // runs; inherited methods are not included.
        Arrays.stream(clazz.getDeclaredMethods()).forEach(TestFunctionRegistry::registerMethod);
    }

    public static void registerMethod(Method method) {
        String className = method.getDeclaringClass().getSimpleName();
        // A method that carries both annotations contributes to TESTS twice.
        if (method.getAnnotation(GameTest.class) != null) {
            TESTS.add(buildTest(method));
            TEST_CLASS_NAMES.add(className);
        }
        if (method.getAnnotation(MethodMarker.class) != null) {
            TESTS.addAll(collectTestsFromMethod(method));
            TEST_CLASS_NAMES.add(className);
        }
        // Every method is also checked for the batch annotations, whether or not it carries a test
        // annotation.
        registerBatchMethod(method, Batched.class, Batched::batch, FUNCTIONS_BY_BATCH);
        registerBatchMethod(method, BatchMarker.class, BatchMarker::batch, CLEANUP_BY_BATCH);
    }

    private static <T extends Annotation> void registerBatchMethod(Method method,
                                                                   Class<T> annotationClass,
                                                                   Function<T, String> nameGetter,
                                                                   Map<String, Consumer<ServerLevel>> methods) {
        T annotation = method.getAnnotation(annotationClass);
        if (annotation != null) {
            String string = nameGetter.apply(annotation);
            // On a duplicate batch name, putIfAbsent returns the earlier consumer and registration
            // fails; the first consumer stays in the map.
            Consumer<ServerLevel> consumer = methods.putIfAbsent(string, (Consumer<ServerLevel>) wrapTestMethod(method));
            if (consumer != null) {
                throw new RuntimeException("Hey, there should only be one " + annotationClass + " method per batch. Batch '" + string + "' has more than one!");
            }
        }
    }

    public static Collection<MenuOption> getTestsInBatch(String batch) {
        // Matches on the title prefix, not on the annotation's batch field; see matchesBatch.
        return TESTS.stream().filter(gameTestInfo -> matchesBatch(gameTestInfo, batch)).collect(Collectors.toList());
    }

    public static Collection<MenuOption> getAllTests() {
        return TESTS;
    }

    public static Collection<String> getClassNames() {
        return TEST_CLASS_NAMES;
    }

    public static boolean hasTestClass(String testFunctionName) {
        // Compares against simple class names, case-sensitively.
        return TEST_CLASS_NAMES.contains(testFunctionName);
    }

    @Nullable
    public static Consumer<ServerLevel> getBatchFunction(String batch) {
        return FUNCTIONS_BY_BATCH.get(batch);
    }

    @Nullable
    public static Consumer<ServerLevel> getCleanupFunction(String batch) {
        return CLEANUP_BY_BATCH.get(batch);
    }

    public static Optional<MenuOption> findTest(String testName) {
        // Matches titles case-insensitively; when titles repeat, the earliest registered test
        // wins.
        return getAllTests().stream().filter(gameTestInfo -> gameTestInfo.getTitle().equalsIgnoreCase(testName)).findFirst();
    }

    public static MenuOption getTest(String testName) {
        Optional<MenuOption> optional = findTest(testName);
        // Throws rather than returning null when no title matches.
        if (!optional.isPresent()) {
            throw new IllegalArgumentException("Can't find the test function for " + testName);
        } else {
            return optional.get();
        }
    }

    private static Collection<MenuOption> collectTestsFromMethod(Method method) {
        try {
            // Needs an accessible no-argument constructor. The method is invoked with no
            // arguments, its result is cast without a check, and reflective failures are rethrown
            // wrapped.
            Object object = method.getDeclaringClass().newInstance();
            return (Collection<MenuOption>) method.invoke(object);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static MenuOption buildTest(Method method) {
        GameTest annotation = method.getAnnotation(GameTest.class);
        String className = method.getDeclaringClass().getSimpleName().toLowerCase();
        // Example: class DoorTests with method openClose gives doortests.openclose. A template of
        // Base gives doortests.Base, because only the class part is lower-cased.
        String testName = className + "." + method.getName().toLowerCase();
        String template = annotation.template().isEmpty() ? testName : className + "." + annotation.template();
        String batch = annotation.batch();
        // The rotation comes from the annotation's step count.
        Rotation rotation = Rotations.fromSteps(annotation.rotationSteps());
        return new MenuOption(batch, testName, template, rotation,
                annotation.timeoutTicks(), annotation.setupTicks(),
                annotation.required(), annotation.requiredSuccesses(), annotation.attempts(), (Consumer) wrapTestMethod(method));
    }

    private static Consumer<?> wrapTestMethod(Method method) {
        // Passes the consumer's argument to the method on a fresh instance for each run, so
        // instance state does not carry over between runs.
        return consumer -> {
            try {
                Object object = method.getDeclaringClass().newInstance();
                method.invoke(object, consumer);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                } else {
                    throw new RuntimeException(e.getCause());
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        };
    }

    private static boolean matchesBatch(MenuOption test, String batch) {
        // Example: batch DoorTests matches the title doortests.openclose, but batch door does not,
        // because the dot after the prefix is required.
        return test.getTitle().toLowerCase().startsWith(batch.toLowerCase() + ".");
    }

    public static Collection<MenuOption> getActiveTests() {
        return ACTIVE_TESTS;
    }

    public static void addActiveTest(MenuOption test) {
        ACTIVE_TESTS.add(test);
    }

    public static void clearActiveTests() {
        ACTIVE_TESTS.clear();
    }
}
