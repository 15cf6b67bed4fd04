// Moves the classes of androidx.leanback 1.0.0 (support leanback-v17 28.0.0 renamed) back to the
// support-28 package names the app is written against. Run by prepare.sh as a single-file program:
//   java -cp <asm jars> Remap.java <in classes.jar> <out dir> <support class path: dirs and jars>
// Fails when a reference stays in androidx or does not resolve in the support-28 classes
// (R classes excepted: aapt generates them).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Remap {
    /**
     * Checked in order and the first matching prefix wins, so the DiffUtil and ListUpdateCallback
     * entries must stay above the general recyclerview entry; inner classes follow their outer
     * class, e.g. androidx/recyclerview/widget/DiffUtil$Callback becomes
     * android/support/v7/util/DiffUtil$Callback.
     */
    static final String[][] PREFIXES = {
        {"androidx/leanback/", "android/support/v17/leanback/"},
        {"androidx/annotation/", "android/support/annotation/"},
        {"androidx/collection/", "android/support/v4/util/"},
        {"androidx/core/app/", "android/support/v4/app/"},
        {"androidx/core/content/", "android/support/v4/content/"},
        {"androidx/core/graphics/drawable/", "android/support/v4/graphics/drawable/"},
        {"androidx/core/view/", "android/support/v4/view/"},
        {"androidx/core/widget/", "android/support/v4/widget/"},
        {"androidx/fragment/app/", "android/support/v4/app/"},
        {"androidx/interpolator/view/animation/", "android/support/v4/view/animation/"},
        {"androidx/recyclerview/widget/DiffUtil", "android/support/v7/util/DiffUtil"},
        {"androidx/recyclerview/widget/ListUpdateCallback", "android/support/v7/util/ListUpdateCallback"},
        {"androidx/recyclerview/widget/", "android/support/v7/widget/"},
    };

    /**
     * Works on internal names with slashes; a name no prefix matches, such as java/lang/String,
     * comes back unchanged.
     */
    public static String move(String name) {
        for (String[] p : PREFIXES) {
            if (name.startsWith(p[0])) return p[1] + name.substring(p[0].length());
        }
        return name;
    }

    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[1]);
        Set<String> own = new HashSet<>();
        List<Path> dirs = new ArrayList<>();
        // Entries are colon-separated: one ending in .jar has its class names read now, and any
        // other entry is taken as a directory and probed file by file in the final check.
        for (String entry : args[2].split(":")) {
            if (entry.endsWith(".jar")) {
                try (ZipFile jar = new ZipFile(entry)) {
                    // Drops the 6 characters of ".class", so android/support/v4/app/Fragment.class
                    // is stored as android/support/v4/app/Fragment.
                    jar.stream().map(ZipEntry::getName).filter(n -> n.endsWith(".class"))
                        .forEach(n -> own.add(n.substring(0, n.length() - 6)));
                }
            } else {
                dirs.add(Paths.get(entry));
            }
        }
        // Sorted and without duplicates, so each failing name is printed once, in order.
        Set<String> used = new TreeSet<>();
        Map<String, byte[]> classes = new LinkedHashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(args[0]))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Entries that are not classes are not copied to the output.
                if (e.getName().endsWith(".class")) classes.put(e.getName(), zip.readAllBytes());
            }
        }
        // Every name ASM passes through the remapper is recorded after moving, so the final check
        // sees each type the rewritten classes refer to.
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                String moved = move(name);
                used.add(moved);
                return moved;
            }
        };
        for (Map.Entry<String, byte[]> c : classes.entrySet()) {
            ClassReader reader = new ClassReader(c.getValue());
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            // Each rewritten class is written under its moved name and added to own, so references
            // between the leanback classes themselves count as resolved.
            String name = move(reader.getClassName());
            own.add(name);
            Path target = out.resolve(name + ".class");
            Files.createDirectories(target.getParent());
            Files.write(target, writer.toByteArray());
        }
        List<String> bad = new ArrayList<>();
        // R classes, e.g. android/support/v17/leanback/R$id, are skipped; names outside androidx
        // and android/support are not checked.
        for (String name : used) {
            if (name.startsWith("androidx/")) bad.add("unmapped: " + name);
            else if (name.startsWith("android/support/") && !own.contains(name)
                    && !name.matches(".*/R(\\$.*)?")
                    && dirs.stream().noneMatch(d -> Files.exists(d.resolve(name + ".class")))) {
                bad.add("unresolved: " + name);
            }
        }
        // Every problem is printed before the exit, and no success line follows.
        if (!bad.isEmpty()) {
            bad.forEach(System.err::println);
            System.exit(1);
        }
        System.out.println("Remap: moved " + classes.size() + " leanback classes");
    }
}
