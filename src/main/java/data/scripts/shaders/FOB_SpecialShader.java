package data.scripts.shaders;

public class FOB_SpecialShader {
    public static void setActive(boolean active, float intensity, float elapsed) {
    }

    public void draw() {
    }
}
