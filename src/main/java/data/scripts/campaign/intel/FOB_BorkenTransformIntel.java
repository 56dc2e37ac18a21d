/*
 * Provides a single intel entry whose large description panel runs an animated scene and offers
 * two actions: starting a transformation, or picking one of two sects. updateOrCreate reuses the
 * existing entry or registers a new one. Each time the description opens, createLargeDescription
 * chooses a UIState and builds a new UIPlugin for that state. The plugin draws a pulsing border
 * and a textured sphere that follows the mouse, plus per-state extras. The button callbacks read
 * uiPlugin.chosenSect, which the plugin's click handling sets, to build the sect confirmation
 * prompt and to apply the choice.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CustomUIPanelPlugin;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.impl.campaign.intel.contacts.ContactIntel;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.PositionAPI;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.entity.FOB_StarEye;
import data.scripts.util.MagicAnim;
import data.scripts.utils.fobs.BorkenTransformer;
import data.scripts.utils.fobs.Constants;
import data.scripts.utils.fobs.FOB_Sect;
import data.scripts.utils.fobs.Messengers;
import data.scripts.utils.fobs.ui.HighlightedTextParser;
import data.scripts.utils.fobs.visual.InterpolateRectRenderer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Rectangle;
import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Sphere;
import org.lwjgl.util.vector.Vector2f;

public class FOB_BorkenTransformIntel extends BaseIntelPlugin {
	public static final int CON_MAX_PET=3;
	
	public int con_peacefulEvolutionTimes=0;
	public boolean con_hasPch=false;
	
    
	/**
	 * Looks up the first intel of this class in the sector's intel manager. Only when none exists
	 * does it build one, mark it important and add it, so repeated calls share one entry.
	 */
	public static FOB_BorkenTransformIntel updateOrCreate()
    {
        FOB_BorkenTransformIntel intel = (FOB_BorkenTransformIntel) Global.getSector().getIntelManager().getFirstIntel(FOB_BorkenTransformIntel.class);

        if (intel == null) {
            intel = new FOB_BorkenTransformIntel();
			intel.setImportant(true);
            Global.getSector().getIntelManager().addIntel(intel, false);
        }

        return intel;
    }
    
    public void createIntelInfo(TooltipMakerAPI info, IntelInfoPlugin.ListInfoMode mode)
    {
		super.createIntelInfo(info, mode);
    }
	
	/**
	 * The list entry shows one line, chosen by whether the player is already borken; the two
	 * branches differ only in the i18n key.
	 */
	protected void addBulletPoints(TooltipMakerAPI info, IntelInfoPlugin.ListInfoMode mode, boolean isUpdate, Color tc, float initPad)
    {
		if(BorkenTransformer.isPlayerBorken()) {
			info.addPara(Constants.intel_i18n.get("bt_update_borken"), tc, initPad);
		} else {
			info.addPara(Constants.intel_i18n.get("bt_update"), tc, initPad);
		}
	}
	
	@Override
	public boolean hasLargeDescription() {
		return true;
	}
	
	/**
	 * Bare objects used as button ids; the callbacks below match them by reference with ==, so
	 * each id is distinct from any other object.
	 */
	private static final Object TRANSFORM_BTN = new Object();
	private static final Object SECT_CONFIRM_BTN = new Object();
	
	/**
	 * COMMON shows the regular text page, ERROR shows only the glitch visuals with no text, and
	 * SELECT_SECT shows two clickable sect cards and a confirm button.
	 */
	private static enum UIState {
		COMMON,
		ERROR,
		SELECT_SECT;
	}
	
	private static final class UIPlugin implements CustomUIPanelPlugin
	{
		/**
		 * Adds an extra alpha that eases toward targetExtraAlpha using the same progress value
		 * that eases the base renderer, so fade and scale stay in step.
		 */
		private static final class GodRectRenderer extends InterpolateRectRenderer {
			public float targetExtraAlpha=1;
			public float extraAlpha=0;
			
			@Override
			public void interpolate(float progress) {
				super.interpolate(progress);
				extraAlpha=Misc.interpolate(extraAlpha, targetExtraAlpha, progress);
			}
		}
		
		/**
		 * The sprite is static and shared by every glitch instance, and render resizes it on every
		 * draw. ORIGIN_W and ORIGIN_H are captured once at class load, so each size is taken from
		 * the original dimensions and resizes do not compound.
		 */
		private static final class ErrorSpriteData {
			private static final SpriteAPI sprite=Global.getSettings().getSprite("fx","FOB_borken_lang_ts");
			private static final float ORIGIN_W = sprite.getWidth();
			private static final float ORIGIN_H = sprite.getHeight();
			private float cx;
			private float cy;
			private float duration;
			private float elapsed;
			private float sizeFactor;
			private float baseAlpha;
		}
	
		/**
		 * Every 0.8 to 1.6 seconds this picks a new random offset that is added to the eye's mouse
		 * tracking.
		 */
		private IntervalUtil randomWiggleInterval=new IntervalUtil(0.8f, 1.6f);
	
		private PositionAPI pos;
		private float mouseX;
		private float mouseY;
		private float targetMouseXFactor=0;
		private float targetMouseYFactor=0;
		private float randomWiggleXFactor=0;
		private float randomWiggleYFactor=0;
		private float elapsed;
		/**
		 * Fade-in factor from 0 to 1, raised in advance; it scales the eye's alpha, the card
		 * targets, the music suppression and the loop volume.
		 */
		private float baseAlphaMult=0;
		private float creepyMultiplier=1;
		
		private UIState state;
		
		private List<ErrorSpriteData> errorSpriteDataList=new ArrayList<>();
		private IntervalUtil errorInterval=new IntervalUtil(0.1f, 0.2f);
		
		private GodRectRenderer mottaRectRenderer=new GodRectRenderer();
		private GodRectRenderer zyartRectRenderer=new GodRectRenderer();
		
		/**
		 * Card locked in by a click; in advance it takes priority over mouse hover.
		 */
		private GodRectRenderer selectedRectRenderer;
		
		public FOB_Sect chosenSect;
		public FOB_Sect alreadyHasSect;
		private GodRectRenderer hasSectRectRenderer=new GodRectRenderer();
		
		/**
		 * alreadyHasSect is captured once here, so a sect chosen while the panel is open only
		 * shows after the description is rebuilt.
		 */
		public UIPlugin(UIState state) {
			this.state = state;
			
			if(FOB_Sect.isPlayerHasSect()) {
				alreadyHasSect = FOB_Sect.getPlayerSect();
			}
		}
	
		@Override
		public void positionChanged(PositionAPI position) {
			this.pos = position;
			if(state==UIState.SELECT_SECT) {
				float x = position.getX();
				float y = position.getY();
				float w = position.getWidth();
				float h = position.getHeight();
				
				float centerX=x+w/2;
				float centerY=y+h/2;
				
				int rectWidth=(int)(w/5);
				int rectHeight=rectWidth*2;
				
				
				int rectX=(int)(centerX-w/5-rectWidth/2);
				int rectY=(int)(centerY-rectHeight/2.2);

				mottaRectRenderer.rect=new Rectangle(rectX, rectY, rectWidth, rectHeight);

				rectX=(int)(centerX+w/5-rectWidth/2);
				zyartRectRenderer.rect=new Rectangle(rectX, rectY, rectWidth, rectHeight);
			}
			// In COMMON the single card is centered horizontally at y=(int)(400-160)=240 for the
			// same 1000 by 800 panel. extraAlpha is forced to 1 because advance only eases the
			// renderers in SELECT_SECT, so this card would otherwise stay at 0 alpha.
			if(state==UIState.COMMON&&alreadyHasSect!=null) {
				float x = position.getX();
				float y = position.getY();
				float w = position.getWidth();
				float h = position.getHeight();
				
				float centerX=x+w/2;
				float centerY=y+h/2;
				
				int rectWidth=(int)(w/5);
				int rectHeight=rectWidth*2;
				
				
				int rectX=(int)(centerX-rectWidth/2);
				int rectY=(int)(centerY-rectHeight/2.5f);

				hasSectRectRenderer.rect=new Rectangle(rectX, rectY, rectWidth, rectHeight);
				hasSectRectRenderer.extraAlpha=1;
			}
		}

		@Override
		public void renderBelow(float alphaMult) {
			drawBorder(alphaMult);
			
			switch (state) {
				case COMMON:
					if(alreadyHasSect!=null) {
						drawEyeball(alphaMult*0.5f);
						SpriteAPI sprite=alreadyHasSect.getSprite();
						drawSingleSect(hasSectRectRenderer, sprite, alphaMult);
					} else {
						drawEyeball(alphaMult);
					}
					break;
				case ERROR:
					drawEyeball(alphaMult);
					break;
				case SELECT_SECT:
					drawEyeball(alphaMult*0.25f);
					break;
			}
		}

		@Override
		public void render(float alphaMult) {
			// Each glitch sprite's alpha follows sin(pi*elapsed/duration), rising from 0 to a peak
			// at half its life and back toward 0, times its random baseAlpha.
			if(state==UIState.ERROR) {
				if(!errorSpriteDataList.isEmpty()) {
					for(ErrorSpriteData errorData : errorSpriteDataList) {
						ErrorSpriteData.sprite.setAdditiveBlend();
						ErrorSpriteData.sprite.setColor(Color.red);
						ErrorSpriteData.sprite.setAlphaMult(errorData.baseAlpha*alphaMult*(float)FastTrig.sin((float)Math.PI*errorData.elapsed/errorData.duration));
						ErrorSpriteData.sprite.setSize(ErrorSpriteData.ORIGIN_W*errorData.sizeFactor, ErrorSpriteData.ORIGIN_H*errorData.sizeFactor);
						ErrorSpriteData.sprite.renderAtCenter(errorData.cx, errorData.cy);
					}
				}
			}
			if(state==UIState.SELECT_SECT) {
				drawSect(alphaMult);
			}
		}
		
		private void drawSect(float alphaMult) {
			SpriteAPI mottaSprite=FOB_Sect.MOTTA.getSprite();
			SpriteAPI zyartSprite=FOB_Sect.ZYART.getSprite();
			
			drawSingleSect(mottaRectRenderer, mottaSprite, alphaMult);
			drawSingleSect(zyartRectRenderer, zyartSprite, alphaMult);
		}
		
		/**
		 * Fakes a glow with 50 additive copies in a fixed purple, each at 0.02 alpha and jittered
		 * by up to 10 px horizontally and 40 px vertically, which changes every frame. It then
		 * draws one normal-blend copy at alphaMult*extraAlpha.
		 */
		private void drawSingleSect(GodRectRenderer rectRenderer, SpriteAPI rectSprite, float alphaMult) {
			for(int i=0;i<50;i++) {
				float offsetX=MathUtils.getRandomNumberInRange(-10, 10);
				float offsetY=MathUtils.getRandomNumberInRange(-40, 40);

				rectSprite.setAdditiveBlend();
				rectSprite.setColor(new Color(109, 40, 183));
				rectSprite.setAlphaMult(0.02f*alphaMult);
				rectRenderer.renderAtCenter(rectSprite, offsetX, offsetY);
			}
			
			// The sprite object is shared, so color, alpha and blend mode are reset here;
			// otherwise the final copy would keep the purple tint and additive blend from the
			// loop.
			rectSprite.setColor(Color.white);
			rectSprite.setAlphaMult(alphaMult*rectRenderer.extraAlpha);
			rectSprite.setNormalBlend();
			rectRenderer.renderAtCenter(rectSprite);
		}
		
		private void drawEyeball(float alphaMult) {
			// baseAlphaMult fades the eye in when the panel opens. creepyMultiplier also scales
			// how far the sphere tilts toward the mouse.
			alphaMult*=baseAlphaMult*creepyMultiplier;
			
			float x = pos.getX();
			float y = pos.getY();
			float w = pos.getWidth();
			float h = pos.getHeight();
			
			float centerX=x+w/2;
			float centerY=y+h/2;
			
			// Every translate, rotate and scale below is undone by the matching glPopMatrix at the
			// end, so later panel drawing is not affected.
			GL11.glPushMatrix();
			
			{
				GL11.glEnable (GL11.GL_TEXTURE_2D);
				GL11.glEnable (GL11.GL_BLEND);
				GL11.glTranslatef(centerX, centerY, 0);
			}
			
			{
				int segments = 60;

				// The texture's x coordinate runs from 0 to 5 around the ring, repeating the
				// seamless background five times per turn.
				float texPerSegments = 5f / segments;

				SpriteAPI radialSprite = Global.getSettings().getSprite("fx", "FOB_ts_seamless_bg");

				radialSprite.bindTexture();
				// Blending with GL_ONE is additive, so the ring brightens whatever lies under it
				// instead of covering it.
				GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
				GL11.glBegin(GL11.GL_QUAD_STRIP);
				
				{
					float layerStep = 20;
					float texTOffset = elapsed * 0.05f;

					// Example with h=800 and w=1000: the radius goes from 80 to 1100 in 20 steps
					// of 51. The outer edge reaches past the panel corners, so the ring fills the
					// whole panel.
					float innerRadius = h * 0.1f;
					float outerRadius = Math.max(h, w) * 1.10f;
					float radiusStep = (outerRadius - innerRadius) / layerStep;
					float texYStep = 0.5f / layerStep;

					float startInnerRadius = innerRadius;
					float startOuterRadius = innerRadius + radiusStep;

					// Starting texture y at elapsed*0.05 scrolls the texture outward over time.
					// Each layer moves y by 0.5/20, so the whole ring spans half the texture
					// height.
					float startInnerTexY = texTOffset;
					float startOuterTexY = texTOffset + texYStep;

					float alphaFactor = alphaMult*1f;

					for (int layer = 0; layer < layerStep; layer++) {
						// Alpha and color ease with layer/20. The innermost edge has alpha 0 and
						// is cyan, and the outermost edge has full alpha and is red, except in
						// ERROR, where every layer is red.
						float innerAlpha = alphaFactor * MagicAnim.smooth(layer / layerStep);
						float outerAlpha = alphaFactor * MagicAnim.smooth((layer + 1) / layerStep);

						Color innerColor = Misc.interpolateColor(Color.cyan, Color.red, MagicAnim.smooth(layer / layerStep));
						Color outerColor = Misc.interpolateColor(Color.cyan, Color.red, MagicAnim.smooth((layer + 1) / layerStep));
						if(state==UIState.ERROR) {
							innerColor=Color.red;
							outerColor=Color.red;
						}

						// The bound is i<=segments, so the 61st vertex pair repeats angle 0 at 360
						// and the ring closes without a gap.
						for (int i = 0; i <= segments; i++) {
							float angle = 360f / segments * i;
							Vector2f innerPoint = MathUtils.getPointOnCircumference(null, startInnerRadius, angle);
							Vector2f outerPoint = MathUtils.getPointOnCircumference(null, startOuterRadius, angle);

							float tex_x = texPerSegments * i; // texture x

							// A byte cast wraps values above 127 to negative numbers, which
							// glColor4ub reads back as unsigned, so 255 still means full alpha.
							GL11.glColor4ub((byte) innerColor.getRed(), (byte) innerColor.getGreen(), (byte) innerColor.getBlue(), (byte) (innerAlpha * 255f));
							GL11.glTexCoord2f(tex_x, startInnerTexY);
							GL11.glVertex2f(innerPoint.x, innerPoint.y);


							GL11.glColor4ub((byte) outerColor.getRed(), (byte) outerColor.getGreen(), (byte) outerColor.getBlue(), (byte) (outerAlpha * 255f));
							GL11.glTexCoord2f(tex_x, startOuterTexY);
							GL11.glVertex2f(outerPoint.x, outerPoint.y);
						}

						startInnerRadius += radiusStep;
						startOuterRadius += radiusStep;

						startInnerTexY += texYStep;
						startOuterTexY += texYStep;

					}
				}
				GL11.glEnd();
			}
			
			{
				// Rotating 90 degrees about x turns the sphere's pole toward the viewer. The mouse
				// factors tilt it by up to about 20 degrees per full factor, times
				// creepyMultiplier, so the eye looks toward the cursor.
				GL11.glRotatef(90, 0f, 0f, 1f);
			
				GL11.glRotatef(90f+targetMouseXFactor*20*creepyMultiplier, 1f, 0f, 0f);
				GL11.glRotatef(targetMouseYFactor*20*creepyMultiplier, 0f, 0f, 1f);
				
				Sphere sphere = new Sphere();
				sphere.setTextureFlag(true);
				sphere.setDrawStyle(GLU.GLU_FILL);
				sphere.setNormals(GLU.GLU_SMOOTH);
				
				GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
				
				Color color=Color.white;
				if(state==UIState.ERROR) {
					color = Color.red;
				}
				
				// The eye texture is drawn at a faint alpha of 50 out of 255 times alphaMult, with
				// normal blending, under the ring layer.
				GL11.glColor4ub((byte)color.getRed(), (byte)color.getGreen(), (byte)color.getBlue(), (byte)(50*alphaMult));
				
				FOB_StarEye.eyeSprite.bindTexture();
				
				float eyeRadius=h*0.45f;
				
				sphere.draw(eyeRadius, 64, 64);
				
				// The ring texture pass pulses its alpha by plus or minus 20 percent and its scale
				// by plus or minus 3 percent, on different frequencies and phases so the two do
				// not beat together.
				GL11.glColor4ub((byte)color.getRed(), (byte)color.getGreen(), (byte)color.getBlue(), (byte)(75*alphaMult*(1+FastTrig.sin(elapsed*3)*0.2f)));
			
				float scaleFactor=(float) (1.0+FastTrig.sin(elapsed * 2.0f + 0.17f) * 0.03f);
				
				GL11.glScalef(scaleFactor, scaleFactor, scaleFactor);

				FOB_StarEye.ringSprite.bindTexture();
				
				sphere.draw(eyeRadius, 64, 64);
				
			}
			
			GL11.glPopMatrix();
		}
		
		/**
		 * Draws 20 nested outlines, each inset 3 px from the previous. Base alpha falls from 0.3
		 * to 0.015 by 0.015 per ring. A cosine with phase i*0.25 that shifts over time sends a
		 * brightness wave across the rings.
		 */
		private void drawBorder(float alphaMult) {
			float x = pos.getX();
			float y = pos.getY();
			float w = pos.getWidth();
			float h = pos.getHeight();
			
			GL11.glPushMatrix();
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			{
				float step=3;
				Color color=Color.gray;
				for(int i=0;i<20;i++) {
					x+=step;
					y+=step;
					w-=step*2;
					h-=step*2;
					
					GL11.glColor4f(color.getRed()/255f, color.getGreen()/255f, color.getBlue()/255f, (float)((0.3f-0.015f*i)*alphaMult*(0.5f+FastTrig.cos(-elapsed*2f+i*0.25f)*0.5f)));
					
					GL11.glBegin(GL11.GL_LINE_LOOP);
						GL11.glVertex2f(x,y);
						GL11.glVertex2f(x+w,y);
						GL11.glVertex2f(x+w,y+h);
						GL11.glVertex2f(x,y+h);
					GL11.glEnd();
				}
			}
			GL11.glPopMatrix();
		}

		@Override
		public void processInput(List<InputEventAPI> events) {
			// Input can arrive before positionChanged has supplied bounds, and every check below
			// needs pos.
			if(pos==null) {
				return;
			}
			for(InputEventAPI event : events) {
				if(event.isConsumed()) {
					continue;
				}
				
				if(event.isMouseMoveEvent()) {
					// When the cursor leaves the panel, the tracked point snaps to the panel
					// center, so the eye recenters and no card stays hovered.
					if(pos.containsEvent(event)) {
						mouseX=event.getX();
						mouseY=event.getY();
					} else {
						mouseX=pos.getX()+pos.getWidth()/2;
						mouseY=pos.getY()+pos.getHeight()/2;
					}
				}
				
				// Hit-testing uses the last recorded mouse-move position, not the click's own
				// coordinates. A click inside the panel but off both cards clears the selection. A
				// click outside the panel clears only the highlight and leaves chosenSect as it
				// was. Events are never consumed here.
				if(state==UIState.SELECT_SECT&&event.isMouseDownEvent()) {
					if(pos.containsEvent(event)) {
						if(mottaRectRenderer.rect.contains((int)mouseX, (int)mouseY)) {
							this.selectedRectRenderer=this.mottaRectRenderer;
							this.chosenSect=FOB_Sect.MOTTA;
						} else if(zyartRectRenderer.rect.contains((int)mouseX, (int)mouseY)) {
							this.selectedRectRenderer=this.zyartRectRenderer;
							this.chosenSect=FOB_Sect.ZYART;
						} else {
							this.selectedRectRenderer=null;
							this.chosenSect=null;
						}
					} else {
						this.selectedRectRenderer=null;
					}
				}
			}
		}

		@Override
		public void advance(float amount) {
			float x = pos.getX();
			float y = pos.getY();
			float w = pos.getWidth();
			float h = pos.getHeight();
			
			// Fade-in rate is 2 per second, reaching 1 after about 0.5 s. One frame may overshoot
			// slightly above 1 before the next frame clamps it.
			if(baseAlphaMult>=1) {
				baseAlphaMult=1f;
			} else {
				baseAlphaMult+=amount*2;
			}
			
			elapsed+=amount;

			if(state==UIState.ERROR) {
				// A new glitch sprite spawns every 0.1 to 0.2 s, with a life of 1 to 3 s and a
				// scale of 0.4 to 1.2. Its center is picked so the scaled sprite lies fully within
				// the panel.
				errorInterval.advance(amount);
				if(errorInterval.intervalElapsed()) {
					ErrorSpriteData errorData=new ErrorSpriteData();
					errorData.duration=MathUtils.getRandomNumberInRange(1f, 3f);
					errorData.sizeFactor=MathUtils.getRandomNumberInRange(0.4f, 1.2f);
					float dataWidth=ErrorSpriteData.ORIGIN_W*errorData.sizeFactor;
					float dataHeight=ErrorSpriteData.ORIGIN_H*errorData.sizeFactor;
					errorData.cx=MathUtils.getRandomNumberInRange(dataWidth/2, w-dataWidth/2)+x;						//这个cx cy是in bound的, 所以才需要+x y
					errorData.cy=MathUtils.getRandomNumberInRange(dataHeight/2, h-dataHeight/2)+y;
					errorData.baseAlpha=MathUtils.getRandomNumberInRange(0.2f, 0.6f);
					errorSpriteDataList.add(errorData);
				}
				Iterator<ErrorSpriteData> iterator=errorSpriteDataList.iterator();
				Vector2f midPoint=new Vector2f(x+w/2, y+h/2);
				while(iterator.hasNext()) {
					ErrorSpriteData errorData=iterator.next();
					errorData.elapsed+=amount;
					// Each frame moves a sprite toward the panel center by amount*0.02 of the
					// remaining distance, a slow drift. A sprite is dropped once its elapsed time
					// passes its duration, so the list stays bounded.
					Vector2f newLoc=Misc.interpolateVector(new Vector2f(errorData.cx, errorData.cy), midPoint, amount*0.02f);
					errorData.cx=newLoc.x;
					errorData.cy=newLoc.y;
					if(errorData.elapsed>errorData.duration) {
						iterator.remove();
					}
				}
			}
			
			if(state==UIState.SELECT_SECT) {
				// A slow breathing factor between 0.99 and 1.01 is applied to every card scale
				// target.
				float scaleFactor=1+0.01f*(float)FastTrig.sin(elapsed);
				
				GodRectRenderer takeEffectRenderer=null;
				if(selectedRectRenderer!=null) {
					takeEffectRenderer=selectedRectRenderer;
				} else if(mottaRectRenderer.rect.contains((int)mouseX, (int)mouseY)) {
					takeEffectRenderer=mottaRectRenderer;
				} else if(zyartRectRenderer.rect.contains((int)mouseX, (int)mouseY)) {
					takeEffectRenderer=zyartRectRenderer;
				}
				
				// The active card, whether clicked or hovered, grows to 1.1 at full alpha, while
				// the other shrinks to 0.9 at half alpha. With no active card, both sit at 1.
				// Alpha targets are scaled by baseAlphaMult so the cards fade in with the eye.
				if(takeEffectRenderer==mottaRectRenderer) {
					mottaRectRenderer.setTargetRenderScale(1.1f*scaleFactor);
					zyartRectRenderer.setTargetRenderScale(0.9f*scaleFactor);
					mottaRectRenderer.targetExtraAlpha=1*baseAlphaMult;
					zyartRectRenderer.targetExtraAlpha=0.5f*baseAlphaMult;
				} else if(takeEffectRenderer==zyartRectRenderer) {
					mottaRectRenderer.setTargetRenderScale(0.9f*scaleFactor);
					zyartRectRenderer.setTargetRenderScale(1.1f*scaleFactor);
					mottaRectRenderer.targetExtraAlpha=0.5f*baseAlphaMult;
					zyartRectRenderer.targetExtraAlpha=1*baseAlphaMult;
				} else {
					mottaRectRenderer.setTargetRenderScale(1*scaleFactor);
					zyartRectRenderer.setTargetRenderScale(1*scaleFactor);
					mottaRectRenderer.targetExtraAlpha=1*baseAlphaMult;
					zyartRectRenderer.targetExtraAlpha=1*baseAlphaMult;
				}
				// Passing amount*4 as progress eases the cards roughly four times faster than the
				// eye's mouse tracking.
				mottaRectRenderer.interpolate(amount*4);
				zyartRectRenderer.interpolate(amount*4);
			}
			
			// Music suppression and the loop volume both use baseAlphaMult, so the background
			// music fades out as this panel's loop fades in. ERROR uses its own loop.
			Global.getSector().getCampaignUI().suppressMusic(baseAlphaMult);

			if(state==UIState.ERROR) {
				Global.getSoundPlayer().playUILoop("FOB_transform_intel_bgm_error", 1f, baseAlphaMult);
			} else {
				Global.getSoundPlayer().playUILoop("FOB_transform_intel_bgm", 1f, baseAlphaMult);
			}
			
			randomWiggleInterval.advance(amount);
			if(randomWiggleInterval.intervalElapsed()) {
				randomWiggleXFactor=MathUtils.getRandomNumberInRange(-0.2f, 0.2f);
				randomWiggleYFactor=MathUtils.getRandomNumberInRange(-0.2f, 0.2f);
			}
			
			// Maps the mouse to -1..1 relative to the panel center. Example: at the right edge,
			// (w/2)/(w/2)=1, which the negation turns into -1. A random wiggle of up to 0.2 is
			// then added, and the result is eased in with progress amount, about 1/60 per frame at
			// 60 fps.
			float mouseXFactor=(mouseX-x-w/2)/(w/2);
			float mouseYFactor=(mouseY-y-h/2)/(h/2);
			
			mouseXFactor=-mouseXFactor;
			
			mouseXFactor+=randomWiggleXFactor;
			mouseYFactor+=randomWiggleYFactor;
			
			targetMouseXFactor=Misc.interpolate(targetMouseXFactor, mouseXFactor, amount);
			targetMouseYFactor=Misc.interpolate(targetMouseYFactor, mouseYFactor, amount);
		}
		
	}
	
	/**
	 * Not serialized with the intel; it only lives while a description panel exists, so the button
	 * callbacks check it for null.
	 */
	private transient UIPlugin uiPlugin;
	
	@Override
	public void createLargeDescription(CustomPanelAPI panel, float width, float height) {
		boolean error=Math.random()<0.05;
		
		UIState state=error?UIState.ERROR:UIState.COMMON;
		
		boolean isPlayerBorken=BorkenTransformer.isPlayerBorken();
		
		if(isPlayerBorken&&!FOB_Sect.isPlayerHasSect()) {
			state=UIState.SELECT_SECT;
		}
		
		uiPlugin=new UIPlugin(state);
		
		CustomPanelAPI root=panel.createCustomPanel(width, height, uiPlugin);
		
		TooltipMakerAPI rootTooltip=root.createUIElement(width, height, true);
		
		if(state==UIState.COMMON) {
			rootTooltip.setParaOrbitronLarge();
			
			// A borken player in COMMON always has a sect by this point, and their page pushes
			// text lower to leave room for the sect card drawn behind it.
			rootTooltip.addSpacer(isPlayerBorken?(height*0.4f):(height*0.3f));
			
			Color grayColor=Misc.getGrayColor();
			Color positiveColor=Misc.getPositiveHighlightColor();
			
			if(!isPlayerBorken) {
				// Picks one of the three bt_description keys, using the integer returned by
				// getRandomNumberInRange(1, 3) as the suffix.
				rootTooltip.addPara(Constants.intel_i18n.get("bt_description"+MathUtils.getRandomNumberInRange(1, 3)), Color.cyan, 0).setAlignment(Alignment.MID);
				rootTooltip.setParaFontDefault();
				
				rootTooltip.addSpacer(height*0.15f);
				
				rootTooltip.setParaInsigniaVeryLarge();
				
				rootTooltip.addPara(Constants.intel_i18n.get("bt_conditions"), 0).setAlignment(Alignment.MID);
				rootTooltip.setParaFontDefault();
				
				rootTooltip.addSpacer(height*0.03f);
				
				BorkenTransformer.TransformCondition condition=new BorkenTransformer.TransformCondition();
				// Writes the transform requirements into the tooltip; its result also decides
				// whether the button is enabled.
				condition.update(rootTooltip);
				
				float btnWidth=150f;
				ButtonAPI transformButton=rootTooltip.addButton(Constants.intel_i18n.get("bt_activate_transform_button"), TRANSFORM_BTN, btnWidth, 30, 10);
				// Centers the 150 px button: for width 1000 the offset is (1000-150-15)/2=417.5.
				rootTooltip.getPrev().getPosition().setXAlignOffset((width - btnWidth - 15)/2);
				
				// In dev mode the button is enabled even when the conditions are not met.
				if(Global.getSettings().isDevMode()) {
					transformButton.setEnabled(true);
				} else {
					transformButton.setEnabled(condition.fullyReachedTheConditions());
				}
			} else {
				{
					// If the player's sect matches neither branch, only the 0.4h spacer is added
					// and no text follows.
					if(FOB_Sect.MOTTA.isPlayerSect()) {
						
						rootTooltip.addSpacer(height*0.35f);

						rootTooltip.addPara(Constants.intel_i18n.get("bt_description"+MathUtils.getRandomNumberInRange(1, 3)), Color.cyan, 0).setAlignment(Alignment.MID);
						rootTooltip.setParaFontDefault();
						
						rootTooltip.addSpacer(height*0.03f);

						rootTooltip.setParaOrbitronLarge();
						
						{
							HighlightedTextParser.addPara(rootTooltip, 0, Constants.intel_i18n.get("bt_sect_motta_title"))
								.setAlignment(Alignment.MID);
						}
						
						rootTooltip.setParaFontDefault();
						
						{
							rootTooltip.addSpacer(10);
							
							HighlightedTextParser.addPara(rootTooltip, 0, Constants.intel_i18n.get("bt_sect_motta_desc0"))
								.setAlignment(Alignment.MID);
						}
						
						{
							HighlightedTextParser.addPara(rootTooltip, 0, Constants.intel_i18n.get("bt_sect_motta_desc1"))
								.setAlignment(Alignment.MID);
						}
						
						{
							// The extra string argument is passed to HighlightedTextParser along
							// with the description text; ZYART passes 0.5 in the same slot.
							HighlightedTextParser.addPara(rootTooltip, 0, Constants.intel_i18n.get("bt_sect_motta_desc2"), "1.2")
								.setAlignment(Alignment.MID);
						}
						
						{
							HighlightedTextParser.addPara(rootTooltip, 0, Constants.intel_i18n.get("bt_sect_messenger_tip"), Messengers.getMrsSpider().getNameString())
								.setAlignment(Alignment.MID);
						}
						
					} else if(FOB_Sect.ZYART.isPlayerSect()) {
						rootTooltip.addSpacer(height*0.35f);

						rootTooltip.addPara(Constants.intel_i18n.get("bt_description"+MathUtils.getRandomNumberInRange(1, 3)), Color.cyan, 0).setAlignment(Alignment.MID);
						rootTooltip.setParaFontDefault();

						rootTooltip.addSpacer(height*0.03f);

						rootTooltip.setParaOrbitronLarge();
						
						{
							HighlightedTextParser.addPara(rootTooltip, 0, Constants.intel_i18n.get("bt_sect_zyart_title"))
								.setAlignment(Alignment.MID);
						}
						
						rootTooltip.setParaFontDefault();
						
						{
							rootTooltip.addSpacer(10);
							
							HighlightedTextParser.addPara(rootTooltip, 0, Constants.intel_i18n.get("bt_sect_zyart_desc0"))
								.setAlignment(Alignment.MID);
						}
						
						{
							HighlightedTextParser.addPara(rootTooltip, 0, Constants.intel_i18n.get("bt_sect_zyart_desc1"))
								.setAlignment(Alignment.MID);
						}
						
						{
							HighlightedTextParser.addPara(rootTooltip, 0, Constants.intel_i18n.get("bt_sect_zyart_desc2"), "0.5")
								.setAlignment(Alignment.MID);
						}
						
						{
							HighlightedTextParser.addPara(rootTooltip, 0, Constants.intel_i18n.get("bt_sect_messenger_tip"), Messengers.getGreed().getNameString())
								.setAlignment(Alignment.MID);
						}
					}
				}
			}
		} else if(state==UIState.SELECT_SECT) {
			rootTooltip.setParaOrbitronLarge();
			
			rootTooltip.addSpacer(height*0.1f);
			
			rootTooltip.addPara(Constants.intel_i18n.get("bt_sect_selection"), Color.cyan, 0).setAlignment(Alignment.MID);
			rootTooltip.setParaFontDefault();
			
			// The 0.75h gap below the heading leaves the middle of the panel free for the two
			// cards drawn by UIPlugin.
			rootTooltip.addSpacer(height*0.75f);
			
			float btnWidth=150f;
			rootTooltip.addButton(Constants.intel_i18n.get("bt_sect_confirm"), SECT_CONFIRM_BTN, btnWidth, 30, 0);
			rootTooltip.getPrev().getPosition().setXAlignOffset((width - btnWidth - 15)/2);
		}
		
		root.addUIElement(rootTooltip);
		
		panel.addComponent(root).inTL(0, 0);
	}
	
	@Override
	public boolean doesButtonHaveConfirmDialog(Object buttonId) {
		if(buttonId == SECT_CONFIRM_BTN && uiPlugin!=null) {
			return true;
		}
		return super.doesButtonHaveConfirmDialog(buttonId);
	}

	@Override
	public void createConfirmationPrompt(Object buttonId, TooltipMakerAPI prompt) {
		// The prompt repeats the same i18n keys as the sect page, as a bulleted list. Bullet mode
		// is cleared afterwards so later paragraphs are not bulleted. With no card selected, a
		// single bt_sect_nothing line is shown instead.
		if(buttonId == SECT_CONFIRM_BTN && uiPlugin!=null) {
			if(uiPlugin.chosenSect!=null) {
				switch (uiPlugin.chosenSect) {
					case MOTTA:
						prompt.setParaOrbitronLarge();

						HighlightedTextParser.addPara(prompt, 0, Constants.intel_i18n.get("bt_sect_motta_title"));

						prompt.setParaFontDefault();

						prompt.addSpacer(10);
						
						prompt.setBulletedListMode("    - ");
						
						HighlightedTextParser.addPara(prompt, 0, Constants.intel_i18n.get("bt_sect_motta_desc0"));
						HighlightedTextParser.addPara(prompt, 0, Constants.intel_i18n.get("bt_sect_motta_desc1"));
						HighlightedTextParser.addPara(prompt, 0, Constants.intel_i18n.get("bt_sect_motta_desc2"), "1.2");
						HighlightedTextParser.addPara(prompt, 0, Constants.intel_i18n.get("bt_sect_messenger_tip"), Messengers.getMrsSpider().getNameString());
						break;
					case ZYART:
						prompt.setParaOrbitronLarge();

						HighlightedTextParser.addPara(prompt, 0, Constants.intel_i18n.get("bt_sect_zyart_title"));

						prompt.setParaFontDefault();

						prompt.addSpacer(10);
						
						prompt.setBulletedListMode("    - ");
						
						HighlightedTextParser.addPara(prompt, 0, Constants.intel_i18n.get("bt_sect_zyart_desc0"));
						HighlightedTextParser.addPara(prompt, 0, Constants.intel_i18n.get("bt_sect_zyart_desc1"));
						HighlightedTextParser.addPara(prompt, 0, Constants.intel_i18n.get("bt_sect_zyart_desc2"), "0.5");
						HighlightedTextParser.addPara(prompt, 0, Constants.intel_i18n.get("bt_sect_messenger_tip"), Messengers.getGreed().getNameString());
						break;
				}
				prompt.setBulletedListMode(null);
			} else {
				HighlightedTextParser.addPara(prompt, 0, Constants.intel_i18n.get("bt_sect_nothing"));
			}
		}
		super.createConfirmationPrompt(buttonId, prompt);
	}
	
	@Override
	public void buttonPressConfirmed(Object buttonId, IntelUIAPI ui) {
		if(buttonId==TRANSFORM_BTN) {
			// The intel UI is stored in character memory as $intelUI before the rule-based dialog
			// opens, so that dialog's rules can reach it.
			RuleBasedInteractionDialogPluginImpl dialogPlugin = new RuleBasedInteractionDialogPluginImpl("BorkenTransformStart");
			Global.getSector().getCharacterData().getMemoryWithoutUpdate().set("$intelUI", ui, 0f);
			ui.showDialog(null, dialogPlugin);
		}
		// Confirming with no card selected does nothing. Otherwise the sect is assigned, and that
		// sect's messenger is added as a potential contact with weight 1 at a market from
		// Messengers.pickMarket.
		if(buttonId==SECT_CONFIRM_BTN && uiPlugin!=null) {
			if(uiPlugin.chosenSect!=null) {
				uiPlugin.chosenSect.setPlayerSect();
				ContactIntel.addPotentialContact(1f, Messengers.getMessengerByID(uiPlugin.chosenSect.messengerId), Messengers.pickMarket(), null);
				super.buttonPressConfirmed(buttonId, ui);
			}
		}
	}
	
	protected String getName() {
		
		return Constants.intel_i18n.get("bt_title");
	}

	@Override
	public Set<String> getIntelTags(SectorMapAPI map) {
		// Adds the fob tag to the base tags so this entry can be filtered under it on the intel
		// screen.
		Set<String> tags= super.getIntelTags(map);
		tags.add("fob");
		return tags;
	}

	@Override
	public String getIcon() {
		return Global.getSettings().getSpriteName("intel", "FOB_bt");
	}
}
