/*
 * Keeps one ship's armor grid topped up and evened out during combat, and draws the effect. Each
 * frame, advance measures how much armor every valid cell lost since the last frame and queues
 * part of that loss to be restored over time. It then pulls every valid cell toward the grid
 * average, raised to a floor while auto repair is on. Auto repair turns off when the armor lost
 * over about the last second reaches 5% of the armor rating, and turns back on after eight seconds
 * of light damage. The per-hull cell masks are built once from the hull's exact bounds and cached
 * statically, and a nested rendering plugin overlays a pulsing hex pattern, clipped to the hull
 * sprite, whose strength follows how far armor has fallen.
 */
package data.scripts.utils;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.BaseCombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.BoundsAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.impl.campaign.DModManager;
import com.fs.starfarer.api.util.FaderUtil;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.plugins.FOB_AimingTrailPlugin;
import data.scripts.plugins.FOB_LocalData;
import data.scripts.util.MagicAnim;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dark.shaders.light.LightShader;
import org.dark.shaders.light.StandardLight;
import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.entities.AnchoredEntity;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Point;
import org.lwjgl.util.vector.Vector2f;

/**
 * One instance holds the state of a single ship; its arrays are sized from that ship's armor grid,
 * so it must only be advanced with the ship it was built from.
 */
public class FOB_BorkenArmorData {

    /**
     * Shared factory that gives FOB_LocalData.CustomDataCreator its storage key and builds a fresh
     * instance for a given ship.
     */
    public final static BorkenArmorDataCreator CREATOR=new BorkenArmorDataCreator();
    public final static class BorkenArmorDataCreator implements FOB_LocalData.CustomDataCreator<FOB_BorkenArmorData>{
        private static final String KEY="FOB_borkenArmorData";
        @Override
        public FOB_BorkenArmorData create(ShipAPI ship) {
            return new FOB_BorkenArmorData(ship);
        }

        @Override
        public String getKey() {
            return KEY;
        }
    }
    
    private static final Color PARTICLE_COLOR=new Color(100, 100, 255, 255);
    /**
     * Status id for maintainStatusForPlayerShip, so each frame's call replaces the previous status
     * line instead of adding one.
     */
    private static final String KEY="borkenAutoRepair";
    /**
     * Default fraction of a cell's pending repair restored per second.
     */
    public static final float REPAIR_PER_SECONDS=0.25f;
    /**
     * Fraction of the gap between a cell and the averaging target closed per second.
     */
    private static final float AVERAGE_FACTOR=0.1f;
    /**
     * While auto repair is off, the averaging floor falls to 1% of a full cell.
     */
    private static final float MIN_ARMOR_PERCELL_FACTOR=0.01f;
    /**
     * Ten checks per second; the damage window keeps as many entries, so it spans about one
     * second.
     */
    private static final int CHECK_AUTO_PERSEC=10;
    public static final int CHECK_NO_DAMAGE_SEC=8;
    public static final float ARMOR_THRESHOLD_PENALTY_PER_D=0.2f;
    private ArmorGridAPI armorGrid;
    private float avgThreshold;
    /**
     * Each valid cell's value at the end of the previous advance, after repair and averaging, so
     * the next frame's difference counts only outside loss. It starts at zero, so the first frame
     * sees no loss.
     */
    private float[][] gridValue_lastFrame;
    /**
     * Armor still owed to each cell; losses add to it and gradual repair draws it down.
     */
    private float[][] gridValue_needRepair;
    /**
     * Cells whose square touches the hull outline; used only to choose where particle trails start
     * and end.
     */
    private boolean[][] gridInBound;
    /**
     * Cells within reach of the hull; only these are read, repaired or averaged.
     */
    private boolean[][] gridIsValid;
    private float maxCellValue;//每个cell的setting最大值
    /**
     * Holds the armor total at construction, so curArmorLevel is measured against the armor the
     * ship started with.
     */
    private float maxCellValueSum;//无C装甲cell面积和
    private float curArmorLevel;//当前装甲水平
    private float minCellValue;//获得均化需要的最低cellValue,因为有了C均化上去代价太大
    private int sumCellQuantity;//是X(length)*Y(length)的子集
    private int gridXLength;
    private int gridYLength;
    private float init_repairFactor;
    private float curr_repairFactor;
    private float curr_repairDur=REPAIR_PER_SECONDS;
    /**
     * Compared against the summed losses in the one-second window.
     */
    private float autoRepairDmgTakenCapacity;//判断开启的若干个时间段登记的需要修复的装甲总值上限阈值
    private float autoRepairMinCellValue;
    private float totalArmorDecreaseInDur=0;//这一检查间隔内所有的装甲值减少量
    private boolean autoRepairing=true;
    private float autoRepairLevel;//关闭均化的条件
    private RepairMatrixEffectPlugin repairMatrixVisual;

    /**
     * Sliding window of losses, one entry per check; the oldest entry is dropped once ten are
     * stored.
     */
    private LinkedList<Float> autoCheckSecLists=new LinkedList<>();
    private IntervalUtil autoCheckInter=new IntervalUtil(1f/CHECK_AUTO_PERSEC, 1f/CHECK_AUTO_PERSEC);
    /**
     * Fed 0.1 s per low-damage check rather than real time, and reset to zero by any heavy-damage
     * check.
     */
    private IntervalUtil noDamageChecker=new IntervalUtil(CHECK_NO_DAMAGE_SEC, CHECK_NO_DAMAGE_SEC);
    
    public FOB_BorkenArmorData(ShipAPI source){
        this.armorGrid=source.getArmorGrid();
        float[][] armorCellsT=armorGrid.getGrid();
        this.gridXLength=armorCellsT.length;
        this.gridYLength=armorCellsT[0].length;
        this.gridValue_lastFrame=new float[gridXLength][gridYLength];
        this.gridValue_needRepair=new float[gridXLength][gridYLength];
        this.maxCellValueSum=0f;
        this.sumCellQuantity=0;
        // For example, a rating of 1000 gives a capacity of 50 cell armor lost per window.
        this.autoRepairDmgTakenCapacity=this.armorGrid.getArmorRating()*0.05f;  
        this.maxCellValue=armorGrid.getMaxArmorInCell();
        // Built first so that validArmorCellCheck finds this mask in the hull cache.
        this.gridInBound=inBoundArmorCellCheck(source);
        this.gridIsValid=validArmorCellCheck(source);
        // Averaging is on from the start, so the floor starts at the repair threshold.
        this.minCellValue=this.maxCellValue*getArmorRepairThreshold(source);
        this.autoRepairLevel=getArmorRepairThreshold(source);
        this.autoRepairMinCellValue=maxCellValue*autoRepairLevel;
        this.avgThreshold=this.maxCellValue*0.0025f;
        // The factor depends only on the armor rating, between 0.4 and 0.7.
        this.curr_repairFactor=getAdaptiveArmorRepairFactor(this.armorGrid.getArmorRating());
        this.init_repairFactor=this.curr_repairFactor;
        // Counts the valid cells and sums their current values; the count later divides the grid
        // total to get the average.
        for(int i=0;i<gridXLength;i++){
            for(int ii=0;ii<gridYLength;ii++){  
                if(gridIsValid==null||gridIsValid[i][ii]){
                    float armorValue=armorGrid.getArmorValue(i, ii);
                    this.maxCellValueSum+=armorValue;
                    this.sumCellQuantity++;
                    this.gridValue_lastFrame[i][ii]=0f;
                    this.gridValue_needRepair[i][ii]=0f;
                }
            }
        }
        // The plugin registers itself with the combat engine when constructed.
        this.repairMatrixVisual=new RepairMatrixEffectPlugin(source);
    }
    public void advance(ShipAPI source,float amount){
        // A dead ship keeps its grid as it is, and its render plugin expires.
        if(!source.isAlive()) {
            return;
        }
        CombatEngineAPI engine=Global.getCombatEngine();
        float curCellValueSum=0;//这一帧的Cell总装甲
        float lastFrameArmorDrop=0;//这一帧所有的装甲值减少量
        for(int i=0;i<gridXLength;i++){
            for(int ii=0;ii<gridYLength;ii++){ 
                if(gridIsValid[i][ii]){
                    float cellValue=armorGrid.getArmorValue(i, ii);
                    float cellValueLastFrame=gridValue_lastFrame[i][ii];
                    float drop=(cellValueLastFrame-cellValue);
                    // Only decreases are counted; any increase from another source is taken into
                    // the next frame's baseline without adding repair.
                    if(drop>0){
                        lastFrameArmorDrop+=drop;
                        gridValue_needRepair[i][ii]+=drop*curr_repairFactor;//每帧主动均化也降低
                    }
                    // Restores a share of what is owed in proportion to frame time; for example 60
                    // owed at 0.25 per second over a 1/60 s frame gives 0.25 this frame.
                    float repairAmount=Math.max(0,gridValue_needRepair[i][ii]*amount*curr_repairDur);
                    float cellArmor=Math.min(maxCellValue,cellValue+repairAmount);
                    // Recomputed after the cap so the amount owed drops only by what was actually
                    // added; a full cell keeps its debt until it loses armor again.
                    repairAmount=cellArmor-cellValue;
                    armorGrid.setArmorValue(i, ii, cellArmor);
                    gridValue_needRepair[i][ii]-=repairAmount;
                    curCellValueSum+=cellArmor;
                }
            }
        }
        
        totalArmorDecreaseInDur+=lastFrameArmorDrop;
        autoCheckInter.advance(amount);
        if(autoCheckInter.intervalElapsed()){//账目清零，计算是否均化、不均化
            float damageTakenInTime=0;//统计所有码里的破损总量
            // Before the window is full, entries are added without dropping any, so early sums
            // cover less than a second.
            if(autoCheckSecLists.size()>=CHECK_AUTO_PERSEC) autoCheckSecLists.poll();//弹出最老的登记
            autoCheckSecLists.offer(totalArmorDecreaseInDur);//登记最新的数值
            totalArmorDecreaseInDur=0;
            for(Float damage:autoCheckSecLists){
                damageTakenInTime+=damage;
            }
            // Light damage: averaging that is already on stays on; averaging that is off counts
            // toward the eight-second wait.
            if(damageTakenInTime<autoRepairDmgTakenCapacity) {
                if(!autoRepairing) {
                    // Eighty consecutive light checks, at 0.1 s each, reach the eight seconds.
                    noDamageChecker.advance(autoCheckInter.getMinInterval());
                    if(noDamageChecker.intervalElapsed()){
                        autoRepairing=true;
                        minCellValue=autoRepairMinCellValue;
                        repairMatrixVisual.glitch();
                    }
                }
            } else {
                // Heavy damage turns averaging off, restarts the wait and lowers the floor; the
                // ship's decals and grid state are resynced at every check while the damage stays
                // heavy.
                autoRepairing=false;
                noDamageChecker.setElapsed(0f);
                minCellValue=maxCellValue*MIN_ARMOR_PERCELL_FACTOR;
                source.syncWeaponDecalsWithArmorDamage();
                source.syncWithArmorGridState();
            }
        }
        // Uses the cell totals after repair but before this frame's averaging.
        curArmorLevel=curCellValueSum/maxCellValueSum;//全盔甲状态刷新数值
        if(autoRepairing) {
            // The visual is at 0 while armor is at or above autoRepairLevel and reaches 1 as armor
            // falls to zero; for example with a level of 0.5 and armor at 25% it shows 0.5. A zero
            // level keeps it at 0.
            repairMatrixVisual.setRepairLevel(autoRepairLevel>0?Math.max(0,1f-curArmorLevel/autoRepairLevel):0);
        } else {
            repairMatrixVisual.setRepairLevel(0);
        }

        // Only the player's ship shows the status line.
        if(engine.getPlayerShip()==source) {
            String statusToShow;
            boolean isDebuff=false;
            if(autoRepairing) {
                statusToShow=str("autoRepair_ing");
            } else {
                // Shows the seconds left before averaging resumes.
                statusToShow=String.format(
                        str("autoRepair_wait"), noDamageChecker.getMinInterval()-noDamageChecker.getElapsed());
                isDebuff=true;
            }
            engine.maintainStatusForPlayerShip(KEY,
                    "graphics/icons/hullsys/FOB_aooi.png",
                    str("aooi_title")+": "+(int)(curArmorLevel*100)+"%", statusToShow,isDebuff);
        }

        // The averaging target is the mean of all valid cells, raised to the floor; for example,
        // with a mean of 30 and a floor of 50, every cell is pulled toward 50 and the total armor
        // rises.
        float cellValueAvg=Math.max(curCellValueSum/sumCellQuantity,minCellValue);
        WeightedRandomPicker<Point> hPicker=new WeightedRandomPicker<>();//正在失去的一方随机挑选一个点
        WeightedRandomPicker<Point> lPicker=new WeightedRandomPicker<>();//正在获得的一方随机挑选一个点

        // About 25 particle events per second of scaled time; at 60 fps and a time multiplier of 1
        // the chance is about 0.42 per frame.
        boolean showParticle=Math.random()<25f*amount*engine.getTimeMult().getModifiedValue();
        float avgFactorPerFrame=AVERAGE_FACTOR*amount;
        for(int i=0;i<gridXLength;i++){
            for(int ii=0;ii<gridYLength;ii++) {   
                if(gridIsValid[i][ii]){
                    float cellValue=armorGrid.getArmorValue(i, ii);
                    // Positive for cells below the target and negative for cells above it; a cell
                    // at 10 with a target of 50 gains 40 × 0.1 × amount.
                    float reduction=(cellValueAvg-cellValue)*avgFactorPerFrame;
                    if(showParticle) {
                        // Since the change is a tenth of the gap per second, only cells more than
                        // 2.5% of a full cell from the target produce particles.
                        if(gridInBound[i][ii]&&Math.abs(reduction)>avgThreshold*amount){
                            Point point=new Point(i,ii);
                            // Cells above the target go to hPicker, weighted by what they lose;
                            // cells below go to lPicker, weighted by what they gain.
                            if(reduction<0) hPicker.add(point,-reduction);
                            else lPicker.add(point,reduction);
                        }
                    }
                    cellValue+=reduction;
                    // Keeps each cell within zero and a full cell, so a floor above the mean
                    // cannot overfill.
                    cellValue=Math.max(0,Math.min(maxCellValue,cellValue));
                    armorGrid.setArmorValue(i, ii, cellValue);
                    // Stored after averaging so the next frame's drop excludes this frame's
                    // averaging and repair.
                    gridValue_lastFrame[i][ii]=cellValue;
                }
            }
        }

        // A particle needs one losing cell and one gaining cell, so it shows armor flowing from a
        // high cell to a low one.
        if(showParticle&&!hPicker.isEmpty()&&!lPicker.isEmpty()){//dropped一方获得等分数值，而gained一方失去数值，质量守恒定律
            //相当于从高的A抽到低的B上
            Point point=hPicker.pick();
            // The start is jittered within half a cell of the losing cell's center; the end is the
            // gaining cell's exact center.
            Vector2f start=getRandomPointWithinBounds(source,
                    getCellCenterLocation(source,point.getX(),point.getY()),
                    armorGrid.getCellSize()*0.5f
                    );
            point=lPicker.pick();
            Vector2f end=getCellCenterLocation(source, point.getX(),point.getY());
            float distance=MathUtils.getDistance(start, end);
            float angle=VectorUtils.getAngle(start, end);
            float duration=MathUtils.getRandomNumberInRange(0.4f, 0.8f);
            float speed=distance/duration;
            float size=MathUtils.getRandomNumberInRange(6, 12);
            // The ship's velocity plus a vector of the given speed toward the end point, so the
            // particle keeps up with the ship and covers the gap in about the chosen duration.
            Vector2f vel=MathUtils.getPointOnCircumference(source.getVelocity(), speed, angle);
            // The smooth particle appears on about half of the events; the trail below appears on
            // every one.
            if(MathUtils.getRandom().nextBoolean()) {
                engine.addSmoothParticle(start, vel, size, 1, duration, PARTICLE_COLOR);
            }
            size=MathUtils.getRandomNumberInRange(10, 20);
            angle+=MathUtils.getRandomNumberInRange(-30,30);
            float opacity=MathUtils.getRandomNumberInRange(0.5f,0.8f)*source.getCombinedAlphaMult();
            // Lifetime is twice the flight time and the width narrows to half; the angle is offset
            // by up to 30 degrees from the straight line.
            FOB_AimingTrailPlugin.AimingTrail trail=new FOB_AimingTrailPlugin.AimingTrail(
                    source,
                    start,end,
                    speed,//speed
                    120,//angularVel
                    angle,
                    Global.getSettings().getSprite("trail_fob", "armor_trail"),
                    0,
                    opacity,
                    duration*2,//lifetime
                    size,//start
                    size*0.5f,//end
                    PARTICLE_COLOR,
                    Color.cyan
                    ).setCheckBounds();
                    trail.setCheckTime();
            FOB_AimingTrailPlugin.AddAimingTrail(trail);
            // One draw gates both the arc and the light; while the frame time is under 0.133 s, 3
            // × amount is below 0.4, so every arc also gets a light.
            float random=(float) Math.random();
            // Arcs only for short hops, under half the collision radius.
            if(distance<source.getCollisionRadius()*0.5f&&random<3*amount){
                AnchoredEntity entity=new AnchoredEntity(source,end);
                float thickness=MathUtils.getRandomNumberInRange(3, 6);
                // The arc deals no damage and no EMP, and runs from the start point to an anchor
                // that moves with the ship.
                engine.spawnEmpArc(source, start, source, entity,
                        DamageType.ENERGY,
                        0,
                        0,
                        10000,
                        null,
                        thickness,
                        PARTICLE_COLOR,
                        Color.white
                        );
            }
            // The light sits at the end point and fades over a fifth of the particle's flight
            // time.
            if(random<0.4f){
                StandardLight light=new StandardLight(1.2f, source.getCollisionRadius()*0.25f);
                light.setLocation(end);
                light.setColor(PARTICLE_COLOR);
                light.setLifetime(duration*0.2f);
                light.setAutoFadeOutTime(duration*0.2f);
                light.setColor(1f,0.3f,0.1f);
                LightShader.addLight(light);
            }
        }
    }
    
    /**
     * 设置一个固定的收益因子
     * @param factor 每升高1点装甲补满多少点的比率
     */
    public void setRepairFactor(float factor) {
        // Applies only to losses registered after this call; what is already owed keeps the amount
        // it was queued with.
        curr_repairFactor=factor;
    }
    
    /**
     * 复原修复的因子
     */
    public void resetRepairFactor() {
        curr_repairFactor=init_repairFactor;
    }
    
    /**
     * 获取当前飞船的甲水平
     * @return 0~1
     */
    public float getCurArmorLevel() {
        return curArmorLevel;
    }
    
    /**
     * 设置一个固定的修复速率
     */
    public void setRepairDur(float dur) {
        // Takes effect on the next frame for all repair still owed.
        curr_repairDur=dur;
    }
    
    /**
     * 将修复速率恢复默认
     */
    public void resetRepairDur() {
        curr_repairDur=REPAIR_PER_SECONDS;
    }

    /**
     * @param armorValue 舰船装甲值
     * @return 去除记录过程，最终输出的收益因子百分比（每提升1点多少点）
     */
    public static float getAdaptiveArmorRepairFactor(float armorValue){
        // The rating is clamped to 400–1500 and scaled by 0.01 into 4–15 before the polynomial is
        // applied.
        if(armorValue<400){
            armorValue=400;
        }
        if(armorValue>1500){
            armorValue=1500;
        }
        double value=armorValue*0.01;
        // For example, a rating of 400 gives value 4, and the polynomial evaluates to about 798.8.
        double result=4.49000e-2 *Math.pow(value, 4)-1.20350*Math.pow(value,3)+7.52480* value*value-1.36600e1*value+798.57;
        if(result>800){
            result=800;
        } else if(result<500){
            result=500;
        }
        // The clamped 500–800 minus 100 gives 400–700, and scaling by 0.001 returns 0.4–0.7; the
        // 400 example returns about 0.699.
        result-=100;//每提升1补多少，这个东西写成比率
        return (float)(result*0.001f);
    }

    /**
     * 获取基于舰船装甲数值的自适应装甲修复因子（每提升1点装甲修补多少点）
     * @param ship 目标舰船
     * @return 每提高1点装甲，修复回多少装甲（{@link #getAdaptiveArmorRepairFactor(float)}
     */
    public static float getAdaptiveArmorRepairFactor(ShipAPI ship){
        return getAdaptiveArmorRepairFactor(ship.getArmorGrid().getArmorRating());
    }

    /**
     * 自适应珊格安保阈值，装甲越厚阈值越低。使用log曲线拟合
     * @param armorValue 舰船装甲值
     * @return 需要均化的阈值，阈值是低于最大装甲的百分比
     */
    public static float getArmorRepairThreshold(float armorValue){
        // The rating is clamped to 300–1500 before the logarithm.
        armorValue=armorValue<300?300:armorValue>1500?1500: armorValue;
        // The result is rounded to a whole percent: 300 gives 0.60, 1000 gives 0.45 and 1500 gives
        // 0.40.
        return Math.round(-12.4f * Math.log(armorValue)+130.6f ) * 0.01f; //-12.4ln(x)+130.6
    }

    /**
     * 综合D插因素的舰船装甲均化自适应
     * @param ship 需要挂载的舰船
     * @return 最适应的均化阈值
     */
    public static float getArmorRepairThreshold(ShipAPI ship){
        float armorRepairThreshold=getArmorRepairThreshold(ship.getArmorGrid().getArmorRating());
        int dModQuantity=DModManager.getNumDMods(ship.getVariant());
        // Each D-mod cuts the threshold by 20% of itself; five or more D-mods bring it to zero,
        // which turns auto repair off.
        armorRepairThreshold*=Math.max(1f-dModQuantity*ARMOR_THRESHOLD_PENALTY_PER_D,0f);
        return armorRepairThreshold;
    }
    
    
    /**
     * Masks are cached by hull id, filled on the first ship of each hull and never cleared; every
     * ship of that hull gets the same array instance.
     */
    private static final Map<String, boolean[][]> hullIdInBoundArmorMap=new HashMap<>(16);
    
    private static final Map<String, boolean[][]> hullIdValidArmorMap=new HashMap<>(16);
    
    /**
     * Marks a cell valid when an in-bound cell lies within two cells of it in both directions,
     * leaving out the four diagonal corners of that 5×5 block.
     */
    private static boolean[][] validArmorCellCheck(ShipAPI ship){
        String id=ship.getHullSpec().getHullId();
        if(hullIdValidArmorMap.containsKey(id)) {
            return hullIdValidArmorMap.get(id);
        }
        ArmorGridAPI armorGrid=ship.getArmorGrid();
        if(armorGrid.getGrid()==null) return null;
        int count=0;
        int x=armorGrid.getGrid().length;
        int y=armorGrid.getGrid()[0].length;
        boolean[][] valid=new boolean[x][y];
        
        boolean[][] inBounds=inBoundArmorCellCheck(ship);//读取内cell缓存
        //检查周围cell 如果有内cell则true
        //四角剔除
        for(int i=0;i<x;i++) {
            for(int j=0;j<y;j++){
                //判断该格子的周围5x5内是否存在一个点在内
                lo:for(int dx=-2;dx<3;dx++){
                    if(i+dx<0||i+dx>x-1) continue;//实际位置越界直接不查找 当成摸不到
                    for(int dy=-2;dy<3;dy++){
                        if(Math.abs(dx*dy)==4) continue;//四角直接不看
                        if(j+dy<0||j+dy>y-1) continue;//实际位置越界直接不查找 当成摸不到
                        //此时i+dx和j+dy是实际位置，判读读取缓存是否在bound内
                        if(inBounds[i+dx][j+dy]) {
                            valid[i][j]=true;//发现内cell 直接跳出
                            count++;
                            break lo;
                        }
                    }
                }
            }
        }
        hullIdValidArmorMap.put(id, valid);
        return valid;
    }
    /**
     * Marks a cell in bound when its square, placed in world space at the ship's current pose,
     * crosses the hull's exact-bounds outline or has its lower-left corner inside it.
     */
    private static boolean[][] inBoundArmorCellCheck(ShipAPI ship){
        String id=ship.getHullSpec().getHullId();
        if(hullIdInBoundArmorMap.containsKey(id)) {
            return hullIdInBoundArmorMap.get(id);
        }
        ArmorGridAPI armorGrid=ship.getArmorGrid();
        if(armorGrid.getGrid()==null) return null;
        int count=0;
        int wLength=armorGrid.getGrid().length;
        int hLength=armorGrid.getGrid()[0].length;
        boolean[][] inBound=new boolean[wLength][hLength];
        float size=armorGrid.getCellSize();
        //准备坐标转换
        Vector2f loc=ship.getLocation();
        BoundsAPI bounds=ship.getExactBounds();
        // The outline and the cell corners below both use this same location and facing, so the
        // mask depends only on the hull.
        bounds.update(loc, ship.getFacing());
        List<BoundsAPI.SegmentAPI> segments=bounds.getSegments();
        // The start point of each segment, plus the end point of the last, gives the outline's
        // vertices in order.
        List<Vector2f> points=new ArrayList<>(segments.size()+1);
        for(int q=0;q<segments.size();q++) {
            BoundsAPI.SegmentAPI seg=segments.get(q);
            Vector2f point=new Vector2f(seg.getP1());
            points.add(point);
            if(q==segments.size()-1) {
                point=new Vector2f(seg.getP2());
                points.add(point);
            }
        }
        int left=armorGrid.getLeftOf();
        int below=armorGrid.getBelow();
        // Facing minus 90 degrees, in radians, rotates grid axes into world axes.
        float theta=(float)((ship.getFacing()-90f)/360f*Math.PI*2);
        for(int n=0;n<wLength;n++){
            for(int m=0;m<hLength;m++){
                //坐标转换 在bound内取斜对角点即可
                int x=n-left;
                int y=m-below;
                //lb后比较
                Vector2f lb=new Vector2f();
                float xCos=(float)FastTrig.cos(theta)*size;
                float xSin=(float)FastTrig.sin(theta)*size;
                float yCos=(float)FastTrig.cos(theta)*size;
                float ySin=(float)FastTrig.sin(theta)*size;
                lb.x=x*xCos-y*ySin+loc.x;
                lb.y=x*xSin+y*yCos+loc.y;
                //剩下三个点推测
                Vector2f rb=new Vector2f(lb.x+xCos,lb.y+xSin);
                Vector2f lu=new Vector2f(lb.x-ySin,lb.y+yCos);
                Vector2f ru=new Vector2f(lb.x+xCos-ySin,lb.y+xSin+yCos);
                //为了简便 认为只要点被某个碰撞圈包含就认为上有cell（这些cell可能过于匹配了）
                if(CollisionUtils.isPointWithinCollisionCircle(lb,ship)||
                        CollisionUtils.isPointWithinCollisionCircle(rb, ship)||
                        CollisionUtils.isPointWithinCollisionCircle(lu, ship)||
                        CollisionUtils.isPointWithinCollisionCircle(ru, ship)){
                    boolean result=false;//射线法检查结果
                    //其次检查射线和线段相交情况 四点也要检查
                    //不同时满足点预处理的点只能是点在线段的端点（线段中间的点两个端点会把它筛出去），只要任何射线和线段在端点判断是一侧则可以
                    for(int i=0,j=points.size()-1;i<points.size();j=i++){
                        Vector2f seg1=points.get(i);
                        Vector2f seg2=points.get(j);
                        if(detectIntersect(lb,rb,seg1,seg2)){
                            result=true;
                            break;
                        }
                        if(detectIntersect(lb,lu,seg1,seg2)){
                            result=true;
                            break;
                        }
                        if(detectIntersect(rb,ru,seg1,seg2)){
                            result=true;
                            break;
                        }
                        if(detectIntersect(lu,ru,seg1,seg2)){
                            result=true;
                            break;
                        }
                        //以下是射线法
                        if ((seg1.y>lb.y)!=(seg2.y>lb.y))
                        if (lb.x < (seg2.x - seg1.x) * (lb.y - seg1.y) / (seg2.y - seg1.y) + seg1.x)
                            result = !result;
                    }
                    if(result) {
                        inBound[n][m]=true;
                        count++;
                    }
                }
            }
        }
        hullIdInBoundArmorMap.put(id, inBound);
        return inBound;
    }
    /**
     * Turns grid coordinates, whole or fractional, into a world position by offsetting by the grid
     * origin, scaling by the cell size, rotating by facing minus 90 degrees and adding the ship's
     * location.
     */
    private static Vector2f getCellLocation(ShipAPI ship, float x, float y) {
        x -= ship.getArmorGrid().getLeftOf();
        y -= ship.getArmorGrid().getBelow();
        float cellSize = ship.getArmorGrid().getCellSize();
        float theta=(ship.getFacing() - 90.0F) / 360.0F * 6.2831855F;
        double cosTheta=FastTrig.cos(theta);
        double sinTheta=FastTrig.sin(theta);

        return new Vector2f((float)(x * cosTheta - y * sinTheta) * cellSize
                + ship.getLocation().x, (float)(x * sinTheta + y * cosTheta) * cellSize + ship.getLocation().y);
    }

    /**
     * Adding half a cell to both coordinates gives the middle of the cell.
     */
    private static Vector2f getCellCenterLocation(ShipAPI ship, float x, float y) {
        return getCellLocation(ship, x+0.5F, y+0.5F);
    }

    /**
     * Returns a random point within radius of point.
     */
    private static Vector2f getRandomPointWithinBounds(ShipAPI ship, Vector2f point, float radius) {
        return MathUtils.getRandomPointInCircle(point,radius);
    }
    private static double determinant(double v1, double v2, double v3, double v4){//行列式
        return (v1*v4-v2*v3);
    }
    /**
     * Solves the two lines' crossing with Cramer's rule; both parameters must lie in 0–1, so
     * touching at an endpoint counts. Near-parallel pairs return false, overlapping collinear ones
     * included.
     */
    private static boolean detectIntersect(Vector2f l1a,Vector2f l1b,Vector2f l2a,Vector2f l2b){
        double delta=determinant(l1b.x-l1a.x, l2a.x-l2b.x, l1b.y-l1a.y, l2a.y-l2b.y);
        if(Math.abs(delta)<0.000001) return false;
        double namenda=determinant(l2a.x-l1a.x, l2a.x-l2b.x, l2a.y-l1a.y, l2a.y-l2b.y)/delta;
        if(namenda>1||namenda<0) return false;
        double miu=determinant(l1b.x-l1a.x, l2a.x-l1a.x, l1b.y-l1a.y, l2a.y-l1a.y)/delta;
        if(miu>1||miu<0) return false;
        return true;
    }
    /**
     * Reads a localized string from the FOB_hullMod category of the settings strings.
     */
    private static String str(String key){
        return Global.getSettings().getString("FOB_hullMod",key);
    }

    /**
     * Hex-pattern overlay drawn above ships and clipped to the hull sprite; its brightness follows
     * the repair level set each frame by the outer class, plus a flash on each glitch call.
     */
    private static class RepairMatrixEffectPlugin extends BaseCombatLayeredRenderingPlugin {
        private SpriteAPI sprite;
        private ShipAPI ship;
        private FaderUtil glitchFader;//修复时抖动
        private float totalAlphaMult=0f;
        private float repairLevel=0f;
        private float lerpRepairLevel=0f;
        private float elapsed;

        public RepairMatrixEffectPlugin(ShipAPI ship){
            this.layer = CombatEngineLayers.ABOVE_SHIPS_LAYER;
            this.ship=ship;
            Global.getCombatEngine().addLayeredRenderingPlugin(this);
        }

        @Override
        public void init(CombatEntityAPI entity) {
            super.init(entity);
            // Full brightness fading 0.2 s each way; with bounce-down on, a fade-in turns into a
            // fade-out, so each glitch gives a short flash.
            glitchFader=new FaderUtil(1,0.2f,0.2f);
            glitchFader.setBounceDown(true);
            glitch();
            // A random phase offset keeps the pulse of different ships out of step.
            elapsed=MathUtils.getRandomNumberInRange(-1000, 1000);
            sprite=Global.getSettings().getSprite("fx", "FOB_hexagon_pattern");
            sprite.setColor(Color.cyan);
            sprite.setSize(ship.getCollisionRadius()*2, ship.getCollisionRadius()*2);
        }

        @Override
        public void advance(float amount) {
            if(Global.getCombatEngine().isPaused()) return;
            // The entity is kept on the ship so render radius checks follow it.
            entity.getLocation().set(new Vector2f(ship.getLocation()));
            glitchFader.advance(amount);
            elapsed+=amount;
            // Eases toward the target level at a rate of five per second so changes show smoothly.
            lerpRepairLevel=Misc.interpolate(lerpRepairLevel, this.repairLevel, amount*5f);
            // Full repair level with the cosine at 1 gives 0.6 × 0.8 = 0.48, and a full flash adds
            // up to 0.4.
            this.totalAlphaMult=(float)(0.6f*(lerpRepairLevel)*(0.6f+0.2f*FastTrig.cos(elapsed*3f)))
                    +0.4f*MagicAnim.smooth(glitchFader.getBrightness());
            sprite.setAlphaMult(totalAlphaMult);
            sprite.setAngle(ship.getFacing()-90f);
            sprite.setAdditiveBlend();
            // The jitter strength tracks the overlay, so both vanish together.
            ship.setJitter("borkenAutoRepair",PARTICLE_COLOR,0.4f*totalAlphaMult,10,ship.getCollisionRadius()*0.3f);
        }
        public void glitch(){
            glitchFader.fadeIn();
            Global.getSoundPlayer().playSound("FOB_aooi_repair_activate",
                MathUtils.getRandomNumberInRange(0.9f, 1.1f), 1f, ship.getLocation(), ship.getVelocity()
                );
        }
        public void setRepairLevel(float level){
            this.repairLevel=level;
        }
        @Override
        public float getRenderRadius() {
            return ship.getCollisionRadius();
        }

        @Override
        public boolean isExpired() {
            // Expires on death, so the engine drops the plugin.
            return !ship.isAlive();
        }
        
        @Override
        public void render(CombatEngineLayers layer,ViewportAPI viewport){
            // Skips the stencil work when the overlay would be invisible.
            if(totalAlphaMult<0.01) return;
            // Both sprites are drawn at the origin after translating to the ship, so they stay
            // centered on it.
            GL11.glPushMatrix();
            GL11.glTranslatef(ship.getLocation().x,ship.getLocation().y,0f);
            GL11.glEnable(GL11.GL_STENCIL_TEST); //开启模板测试
            GL11.glClearStencil(0);
            GL11.glClear(GL11.GL_STENCIL_BUFFER_BIT); //GL_STENCIL_BUFFER_BIT - 模板缓存
            GL11.glStencilFunc(GL11.GL_ALWAYS,1,0xFF);
            //第二个参数指定模板条件未通过时执行的操作 
            //第三个参数指定模板条件通过但是深度测试失败时执行的操作 
            //第四个参数制定模板条件和深度测试都通过时执行的操作。
            GL11.glStencilOp(GL11.GL_REPLACE, GL11.GL_REPLACE, GL11.GL_REPLACE);
            GL11.glStencilMask(0xFF);

            GL11.glDisable(GL11.GL_DEPTH_TEST);//关掉深度测试（这样掩膜能盖住掩膜和渲染内容之间物体，更加美观）
            GL11.glDisable(GL11.GL_TEXTURE_2D);//深度测试和2D纹理
            GL11.glColorMask(false,false,false, false);//不渲染主体

            GL11.glEnable(GL11.GL_ALPHA_TEST);//将掩模材质透明处定义为掩模不刻画处
            GL11.glAlphaFunc(GL11.GL_GREATER,0f);////保留alpha值大于0的像素，即任何有不透明部分的像素
            SpriteAPI mask=ship.getSpriteAPI();
            mask.renderAtCenter(0f, 0f);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glColorMask(true,true,true,true);

            // Only pixels whose stencil the hull sprite set to 1 show the pattern, so it never
            // spills outside the hull's silhouette.
            GL11.glStencilFunc(GL11.GL_EQUAL, 1, 0xFF);//模板值等于(GL_EQUAL)1的点显示出来即为原掩膜轮廓
            GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP);//不再刷新模板值了

            sprite.renderAtCenter(0f, 0f);

            GL11.glDisable(GL11.GL_STENCIL_TEST);
            GL11.glPopMatrix();
        }
    }

}
