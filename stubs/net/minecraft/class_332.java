// Stand-in for the game's draw context: instead of painting, it writes each call as a line of text.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class class_332 {
    public final List<String> lines = new ArrayList<>();
    private final MatrixStack matrices = new MatrixStack();

    private void write(Object... parts) {
        lines.add(Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining(" ")));
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        write("texture", texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        write("fill", x1, y1, x2, y2, Integer.toHexString(color));
    }

    public int method_25303(class_310.TextRenderer textRenderer, String text, int x, int y, int color) {
        write("text", x, y, Integer.toHexString(color), text);
        return x + textRenderer.method_1727(text);
    }

    public void method_51422(float red, float green, float blue, float alpha) {
        write("color", red, green, blue, alpha);
    }

    public MatrixStack method_51448() {
        return matrices;
    }

    /**
     * Only writes push, scale and pop; unlike the game's MatrixStack, scale changes no later
     * coordinates, so lines keep unscaled x and y.
     */
    public class MatrixStack {
        public void method_22903() {
            write("push");
        }

        public void method_22905(float x, float y, float z) {
            write("scale", x, y, z);
        }

        public void method_22909() {
            write("pop");
        }
    }
}
