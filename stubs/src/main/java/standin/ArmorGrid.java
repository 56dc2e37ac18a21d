// Stand-in for a ship's armor grid (ArmorGridAPI): real cells of armor, each at most armorRating / 15, laid out
// around the ship's centre and turning with it.
package standin;

import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class ArmorGrid implements ArmorGridAPI {
    private final ShipAPI ship;
    private final float[][] grid;
    private final float armorRating, cellSize;

    public ArmorGrid(ShipAPI ship, int width, int height, float armorRating, float cellSize) {
        this.ship = ship;
        this.armorRating = armorRating;
        this.cellSize = cellSize;
        grid = new float[width][height];
        for (float[] column : grid) {
            java.util.Arrays.fill(column, getMaxArmorInCell());
        }
    }

    public float[][] getGrid() {
        return grid;
    }

    public float getArmorRating() {
        return armorRating;
    }

    public float getMaxArmorInCell() {
        return armorRating / 15f;
    }

    public float getCellSize() {
        return cellSize;
    }

    public int getLeftOf() {
        return grid.length / 2;
    }

    public int getBelow() {
        return grid[0].length / 2;
    }

    public float getArmorValue(int x, int y) {
        return grid[x][y];
    }

    public void setArmorValue(int x, int y, float value) {
        grid[x][y] = Math.max(0f, Math.min(getMaxArmorInCell(), value));
    }

    public float getArmorFraction(int x, int y) {
        return grid[x][y] / getMaxArmorInCell();
    }

    /** World location of a cell's centre. */
    public Vector2f getLocation(int x, int y) {
        Vector2f offset = new Vector2f((x - getLeftOf() + 0.5f) * cellSize, (y - getBelow() + 0.5f) * cellSize);
        VectorUtils.rotate(offset, ship.getFacing());
        return new Vector2f(ship.getLocation().x + offset.x, ship.getLocation().y + offset.y);
    }

    public int[] getCellAtLocation(Vector2f loc) {
        Vector2f offset = new Vector2f(loc.x - ship.getLocation().x, loc.y - ship.getLocation().y);
        VectorUtils.rotate(offset, -ship.getFacing());
        int x = (int) Math.floor(offset.x / cellSize) + getLeftOf();
        int y = (int) Math.floor(offset.y / cellSize) + getBelow();
        return x < 0 || y < 0 || x >= grid.length || y >= grid[0].length ? null : new int[]{x, y};
    }
}
