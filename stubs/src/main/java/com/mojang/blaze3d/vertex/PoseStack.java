// Stand-in for Minecraft: the stack of drawing transforms; the stand-in keeps only translation and scale, which GuiGraphics applies to the positions it records.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** A translation and scale: a point (x, y, z) maps to (x * scaleX + x0, y * scaleY + y0, z * scaleZ + z0). */
    public record Pose(float x0, float y0, float z0, float scaleX, float scaleY, float scaleZ) {
        public float x(float x) { return x * scaleX + x0; }
        public float y(float y) { return y * scaleY + y0; }
        public float z(float z) { return z * scaleZ + z0; }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(0, 0, 0, 1, 1, 1));
    }

    public void pushPose() {
        stack.push(stack.peek());
    }

    public void popPose() {
        // Popping the base pose throws here. Minecraft's popPose removes it without this check.
        if (stack.size() == 1) throw new IllegalStateException("popPose without a matching pushPose");
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        Pose p = stack.pop();
        stack.push(new Pose(p.x(x), p.y(y), p.z(z), p.scaleX(), p.scaleY(), p.scaleZ()));
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        Pose p = stack.pop();
        stack.push(new Pose(p.x0(), p.y0(), p.z0(), p.scaleX() * x, p.scaleY() * y, p.scaleZ() * z));
    }

    public Pose last() {
        return stack.peek();
    }

    public boolean clear() {
        return stack.size() == 1;
    }
}
