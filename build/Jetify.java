import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * What AGP's Jetifier does for an app on AndroidX, for the one library that needs it here: ARouter 1.5.2 (its
 * runtime and its annotation processor) names android.support classes. Every class file under the given folders
 * gets its constant pool's names of those classes rewritten to the AndroidX ones, dotted and slashed forms alike.
 * Usage: java build/Jetify.java DIR...
 */
public class Jetify {

    private static final String[][] MAP = {
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
            {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
            {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        int changed = 0;
        for (String dir : args) {
            List<Path> classes;
            try (Stream<Path> walk = Files.walk(Paths.get(dir))) {
                classes = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : classes) {
                byte[] in = Files.readAllBytes(file);
                byte[] out = rewrite(in);
                if (out != null) {
                    Files.write(file, out);
                    changed++;
                }
            }
        }
        System.out.println("Jetify: " + changed + " class files rewritten");
    }

    /** The class file with its names mapped, or null when none of them occurs. */
    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bytes.length + 64);
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeInt(in.readInt());        // magic
        out.writeInt(in.readInt());        // minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    byte[] utf = new byte[in.readUnsignedShort()];
                    in.readFully(utf);
                    String text = new String(utf, StandardCharsets.ISO_8859_1);
                    String mapped = map(text);
                    changed |= !mapped.equals(text);
                    byte[] result = mapped.getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(result.length);
                    out.write(result);
                    break;
                case 5: case 6:                                  // long, double: two slots
                    copy(in, out, 8);
                    i++;
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    copy(in, out, 4);
                    break;
                case 15:
                    copy(in, out, 3);
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    copy(in, out, 2);
                    break;
                default:
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        if (!changed) return null;
        in.transferTo(out);
        return buffer.toByteArray();
    }

    private static String map(String text) {
        for (String[] pair : MAP) {
            text = text.replace(pair[0], pair[1]).replace(pair[0].replace('/', '.'), pair[1].replace('/', '.'));
        }
        return text;
    }

    private static void copy(DataInputStream in, DataOutputStream out, int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        out.write(bytes);
    }
}
