// Stand-in for the Mixin transformer (sponge-mixin): calls mods' static @Inject HEAD/TAIL and @ModifyVariable HEAD handlers by reflection.
package org.spongepowered.asm.mixin.transformer;

import com.electronwill.nightconfig.core.Config;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.neoforged.fml.ModLoader;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mimics Mixin injection by reflection: handlers run only where target code itself calls run or
 * modify, whereas real Mixin rewrites the target class's bytecode when it loads.
 */
public final class StandInMixins {
    private static final ClassLoader LOADER = StandInMixins.class.getClassLoader();
    private static List<String> mixinClasses;
    private static final Map<String, List<Method>> HANDLERS = new ConcurrentHashMap<>();

    private StandInMixins() {
    }

    /** Runs the handlers of target.method at "HEAD" or "TAIL" with args plus a CallbackInfo. */
    public static CallbackInfo run(Class<?> target, String method, String at, Object... args) {
        CallbackInfo ci = new CallbackInfo(method, false);
        invoke(target, method, at, args, ci);
        return ci;
    }

    /** Hands value through the target.method @ModifyVariable handlers at "HEAD", each given the value and the leading args it declares. */
    @SuppressWarnings("unchecked")
    public static <V> V modify(Class<?> target, String method, V value, Object... args) {
        // Each handler gets the previous handler's result as its first argument; real
        // @ModifyVariable picks the variable to change by type or ordinal, not by position.
        for (Method m : HANDLERS.computeIfAbsent(target.getName() + "#" + method + "@HEAD:ModifyVariable", k -> find(target, method, "HEAD", -1))) {
            Object[] full = new Object[m.getParameterCount()];
            full[0] = value;
            System.arraycopy(args, 0, full, 1, full.length - 1);
            value = (V) call(m, full);
        }
        return value;
    }

    private static void invoke(Class<?> target, String method, String at, Object[] args, CallbackInfo ci) {
        Object[] full = new Object[args.length + 1];
        System.arraycopy(args, 0, full, 0, args.length);
        full[args.length] = ci;
        for (Method m : HANDLERS.computeIfAbsent(target.getName() + "#" + method + "@" + at, k -> find(target, method, at, full.length))) {
            call(m, full);
        }
    }

    private static Object call(Method m, Object[] args) {
        try {
            return m.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Static @Inject handlers taking params arguments, or with params -1 static @ModifyVariable handlers. */
    private static List<Method> find(Class<?> target, String method, String at, int params) {
        List<Method> out = new ArrayList<>();
        for (String name : mixinClasses()) {
            if (!targets(name).contains(target.getName())) continue;
            Class<?> mixin;
            try {
                mixin = Class.forName(name, true, LOADER);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Mixin class not found: " + name, e);
            }
            List<Method> own = new ArrayList<>();
            for (Method m : mixin.getDeclaredMethods()) {
                Inject inj = m.getAnnotation(Inject.class);
                ModifyVariable mod = m.getAnnotation(ModifyVariable.class);
                // Only static handlers are taken here, while real Mixin also applies instance
                // handlers, which it merges into the target class.
                if (!Modifier.isStatic(m.getModifiers())) continue;
                String[] names;
                At[] points;
                if (params < 0 && mod != null) {
                    names = mod.method();
                    points = new At[] {mod.at()};
                } else if (params >= 0 && inj != null && m.getParameterCount() == params) {
                    names = inj.method();
                    points = inj.at();
                } else {
                    continue;
                }
                boolean name_ = false, point = false;
                // Any descriptor in the selector is ignored here, while real Mixin uses it to tell
                // overloads apart.
                for (String s : names) name_ |= s.split("[(]")[0].equals(method);
                for (At a : points) point |= a.value().equals(at);
                if (name_ && point) {
                    m.setAccessible(true);
                    own.add(m);
                }
            }
            // Order is by method name within a mixin and by config order across mixins, whereas
            // real Mixin orders mixins by their priority.
            own.sort(Comparator.comparing(Method::getName));
            out.addAll(own);
        }
        return out;
    }

    /** Class names listed by the mixin configs named in every META-INF/neoforge.mods.toml. */
    private static synchronized List<String> mixinClasses() {
        if (mixinClasses != null) return mixinClasses;
        List<String> out = new ArrayList<>();
        try {
            for (Config mods : ModLoader.modFiles()) {
                List<Config> entries = mods.getOrElse("mixins", List.of());
                for (Config entry : entries) {
                    String file = entry.get("config");
                    try (InputStream in = LOADER.getResourceAsStream(file)) {
                        if (in == null) throw new IllegalStateException("Mixin config not found: " + file);
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        String pkg = json.get("package").getAsString();
                        // The client and server lists are taken whatever the side, whereas real
                        // Mixin applies each only on its own side.
                        for (String key : new String[] {"mixins", "client", "server"}) {
                            if (!json.has(key)) continue;
                            for (JsonElement e : json.getAsJsonArray(key)) out.add(pkg + "." + e.getAsString());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return mixinClasses = out;
    }

    /** The @Mixin targets of a class (the annotation is class-retained, so it is read from the bytes). */
    private static List<String> targets(String className) {
        List<String> out = new ArrayList<>();
        try (InputStream in = LOADER.getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (in == null) throw new IllegalStateException("Mixin class not found: " + className);
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    if (!desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String n, Object value) {
                                    out.add(value instanceof Type t ? t.getClassName() : value.toString().replace('/', '.'));
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
