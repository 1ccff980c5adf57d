package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {

    //主机
    public GameHost assets;
    public boolean active = true;
    public int bonusLevel = 0;

    public String bonusLabel;
    public String caption;
    public boolean dirty;
    public int blinkCounter;
    public boolean blinkOn;
    
    //背景
    public Image background;
    
    private Image[] images;
    //修正坐标
    public int offsetX;
    public int offsetY;
    //修正视图
    public int scrollY;
    public int anchor;
    public int anchor2;
    public int screenWidth;
    public int screenHeight;
    private Random random;
    private int currentPlayer;
    private int activeSide;
    private int actionState;
    private int stage;
    private int barX;
    private int frameCounter2;
    private int ballPosX;
    private int ballPosY;
    private int ballVelX;
    private int ballVelY;
    private int ballRadius;
    private int ballColor;
    private int shadowX;
    private int shadowY;
    private int dropCount;
    
    private int ballCount;

    private int lanePosY;

    private int frameScore;
    private int lastPinCount;
    private int deckIndex;
    private int angleOffset;
    
    /**
     * These tables are static, so all instances share them. Like activeBlocks, they are read at
     * indices 1..10.
     */
    public static int pinOriginY[];
    public static int pinOriginX[];
    public static int laneStartY[];
    public static int laneStartX[];

    private int[] activeBlocks;

    /**
     * The background is drawn one screen in size, shifted up by scrollY.
     */
    private void drawBackground(Graphics graphics) {
    	if(background != null) {
        drawImageClipped(graphics, 0, -scrollY, background, 0, 0, this.screenWidth, this.screenHeight);

    	}
    }

    private void drawIcons(Graphics graphics){
    	// Any exception, such as a null image or a short coordinate array, silently drops the rest
    	// of this frame's icons.
    	try {
			graphics.drawImage(this.images[7], 128 - this.offsetX-14, -this.offsetY +20, this.anchor);
            for(int j = 10; j >= 1; j--){
                graphics.drawImage(this.images[8], laneStartX[j] - this.offsetX-14, -this.offsetY +laneStartY[j]+10, this.anchor);
            }
		} catch (Exception e) {
		}
    }
    
    private void drawVisibleIcons(Graphics graphics) {
    	try {
    		graphics.drawImage(this.images[7], 128 - this.offsetX-14, -this.offsetY +20, this.anchor);
    		for (int j = 10; j >= 1; j--) {
    			// Only slots still at 0 get an icon, whereas drawIcons draws all ten.
    			if (this.activeBlocks[j] == 0) {
    				graphics.drawImage(this.images[8], laneStartX[j] - this.offsetX-14, -this.offsetY +laneStartY[j]+10, this.anchor);
    			}
    		}
    	} catch (Exception e) {
    	}
    }

    /**
     * This draws the rack for the current stage. Stages that match no branch draw nothing, and any
     * exception ends the draw for this frame.
     */
    private void drawStage(Graphics graphics){
        try {

            boolean pinExists = false;
            // Only slots 1..10 are read, so activeBlocks needs at least 11 entries. If no slot is
            // above 0, the whole rack image is drawn instead of single slots.
            for(int k = 10; k >= 1; k--){
                if(activeBlocks[k] > 0) pinExists = true;
            }

            // Slot 5 is loaded only when it is empty. Slot 10 is dropped and collection is
            // requested twice before the read, so the memory slot 10 held can be reclaimed first.
            if(this.images[5] == null){
            	this.images[10] = null;
                System.gc();
                System.gc();
                this.images[5] = loadImage("/image/5.png");
            }

            if(!pinExists){
                graphics.drawImage(this.images[5],
                        (this.screenWidth)/2 - this.offsetX, -this.offsetY +22, this.anchor2);
                drawIcons(graphics);
                return;
            }else{

            	if(this.stage == 1){
            		graphics.drawImage(this.images[5],
            				(this.screenWidth)/2 - this.offsetX, -this.offsetY +22, this.anchor2);
            		drawIcons(graphics);		
            		return;
            	}else if(this.stage == 2 || stage == 3 || stage == 4 || stage == 41 || stage == 11){

                    // When lastPinCount is 0 or 2, the full rack is shown even though some slots
                    // are above 0.
                    if( lastPinCount == 0 || lastPinCount ==2){
                        graphics.drawImage(this.images[5],
                                (this.screenWidth)/2 - this.offsetX, -this.offsetY +22, this.anchor2);
                        drawIcons(graphics);
                        return;
                    }

                    // Drawing from 10 down to 1 puts slot 1 on top wherever images overlap.
                    for(int k = 10; k >= 1; k--){
                        if(activeBlocks[k] == 0){

                            graphics.drawImage(this.images[4],
                                    pinOriginX[k] - this.offsetX, -this.offsetY + pinOriginY[k], this.anchor);

                        }
                    }
                    drawVisibleIcons(graphics);

                    return;

                }else if(this.stage == 12 || this.stage == 13 || this.stage == 15){
                    for(int k = 10; k >= 1; k--){
                        if(activeBlocks[k] == 0){
                            // In stage 12 every drawn slot sits 2 px higher than in stages 13 and
                            // 15.
                            if(this.stage == 12){
                            graphics.drawImage(this.images[4],
                            		pinOriginX[k] - this.offsetX, -this.offsetY + pinOriginY[k]-2, this.anchor);

                            }else{

                    	    graphics.drawImage(this.images[4],
                    	    		pinOriginX[k] - this.offsetX, -this.offsetY + pinOriginY[k], this.anchor);
                            }

                                
                        }
                    }
                    
                    drawVisibleIcons(graphics);
                    return;
                }else if(this.stage == 16){
                    drawVisibleIcons(graphics);
                    return;
                }
            }

        } catch(Exception exception1){
            return;
        }
    }

    /**
     * This does its work only when frameScore is 10: it redraws the rack, clears frameScore and
     * deckIndex, switches to the given stage and returns 1. Otherwise it returns 0 and leaves the
     * stage as it was.
     */
    private int changeStage(Graphics graphics,int stage){
    	if(this.ballCount == 2)
    		this.angleOffset = 4 + ((( Math.abs(this.random.nextInt()) % 129 + 24)/8)*8);

    	if(this.frameScore == 10){

			if (this.stage == 1 || this.stage == 2){
				this.drawStage(graphics);
				
				// A lastPinCount of 2 is turned into 0 here, after the redraw has used it.
				if(lastPinCount == 2){
					lastPinCount= 0;
				}
				
			} else if (this.stage == 12 || this.stage == 13){
				this.stage = 15;
				this.drawStage(graphics);
			}

			this.frameScore = 0;
			this.deckIndex = 0;
			
			// The parameter shadows the field, so this overwrites whatever stage was set above.
			// Stage 15 therefore lasts only for the drawStage call just before it.
			this.stage = stage;

			return 1;
		}
    	return 0;
    }

    private void drawHint(Graphics graphics, int height){

        try {

             graphics.drawImage(this.images[6],
    		(this.screenWidth)/2 - this.offsetX, -this.offsetY +17 + height, this.anchor2);
        } catch (Exception exception1) {
            return;

        }
    }

    /**
     * When flag is true, the swing advances one step. When false, it is redrawn at the current
     * step. The computer's target choice runs in both cases.
     */
    private void drawSwinger(Graphics graphics , boolean flag){
    	try {
    		int n5 = 17;

    		//摇摆
    		if (flag) {
    			//前后
    			if (this.shadowY == 0) {
    				this.dropCount++;
    			} else {
    				this.dropCount--;
    			}
    			if (this.dropCount < 0) {
    				this.dropCount = 0;
    			} else if (this.dropCount > 8) {
    				this.dropCount = 8;
    			}
    			//校正
    			if (this.dropCount == 0) {
    				this.shadowY = 0;
    			} else if (this.dropCount == 8) {
    				this.shadowY = 1;
    			}
    		}
    		this.ballVelX = 1;

    		//屏幕边缘调整
    		if (this.barX == 160) {
    			n5 = 20;
    		}
    		if (this.barX == 16) {
    			n5 = 15;
    		}
    		graphics.drawImage(this.images[15], this.barX - n5 - this.offsetX, -33 - this.offsetY + 165 + 12, this.anchor);
    		// This sets the sub-image offset for each swing step. Steps 4 and 5 share a position,
    		// and so do 0 and 1, so the middle and one end each hold for two frames.
    		switch (this.dropCount) {
    		case 0: {
    			graphics.drawImage(this.images[16], this.barX - n5 + 3 - this.offsetX, -33 - this.offsetY + 165 + 12 + 14, this.anchor);
    			this.shadowY = 0;
    			break;
    		}
    		case 1: {
    			graphics.drawImage(this.images[16], this.barX - n5 + 3 - this.offsetX, -33 - this.offsetY + 165 + 12 + 14, this.anchor);
    			break;
    		}
    		case 2: {
    			graphics.drawImage(this.images[16], this.barX - n5 + 6 - this.offsetX, -33 - this.offsetY + 165 + 12 + 15, this.anchor);
    			break;
    		}
    		case 3: {
    			graphics.drawImage(this.images[16], this.barX - n5 + 10 - this.offsetX, -33 - this.offsetY + 165 + 12 + 17, this.anchor);
    			break;
    		}
    		case 4: {
    			graphics.drawImage(this.images[16], this.barX - n5 + 14 - this.offsetX, -33 - this.offsetY + 165 + 12 + 17, this.anchor);
    			break;
    		}
    		case 5: {
    			graphics.drawImage(this.images[16], this.barX - n5 + 14 - this.offsetX, -33 - this.offsetY + 165 + 12 + 17, this.anchor);
    			break;
    		}
    		case 6: {
    			graphics.drawImage(this.images[16], this.barX - n5 + 18 - this.offsetX, -33 - this.offsetY + 165 + 12 + 17, this.anchor);
    			break;
    		}
    		case 7: {
    			graphics.drawImage(this.images[16], this.barX - n5 + 22 - this.offsetX, -33 - this.offsetY + 165 + 12 + 15, this.anchor);
    			break;
    		}
    		case 8: {
    			graphics.drawImage(this.images[16], this.barX - n5 + 25 - this.offsetX, -33 - this.offsetY + 165 + 12 + 14, this.anchor);
    			break;
    		}
    		case 9: {
    			graphics.drawImage(this.images[16], this.barX - n5 + 25 - this.offsetX, -this.offsetY + 165 + 12 + 14, this.anchor);
    			this.shadowY = 1;
    			break;
    		}
    		default:
    			break;
    		}

    		//电脑出球

    		if (this.ballCount == 2 && this.activeSide != this.currentPlayer) {
    			this.frameCounter2++;
    			// A new target is chosen only on every sixth frame. The counter is reset here and
    			// again on release.
    			if (this.frameCounter2 > 5) {
    				this.frameCounter2 = 0;
    				// When lastPinCount is 0, the target depends on barX alone. Otherwise it
    				// depends on which activeBlocks slots are still 0. Only barX values 16..160 in
    				// steps of 8 are handled, and any other value leaves lanePosY unchanged.
    				if (this.lastPinCount == 0) {
    					if(this.barX == 16){
    						this.lanePosY = 7+ Math.abs(this.random.nextInt()) % 3;

    					}else if(this.barX == 24){
    						this.lanePosY = 7+ Math.abs(this.random.nextInt()) % 2;

    					}else if(this.barX == 32){
    						this.lanePosY = 7;

    					}else if(this.barX == 40){
    						this.lanePosY = 7;
    						
    					}else if(this.barX == 48){
    						this.lanePosY = 6+ Math.abs(this.random.nextInt()) % 2;
    						 
    					}else if(this.barX == 56){
    						this.lanePosY = 6+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.barX == 64){
    						this.lanePosY = 6;

    					}else if(this.barX == 72){
    						this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 3;

    					}else if(this.barX == 80){
    						this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;

    					}else if(this.barX == 88){
    						this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.barX == 96){
    						this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.barX == 104){
    						this.lanePosY = 3+ Math.abs(this.random.nextInt()) % 3;
    						
    					}else if(this.barX == 112){
    						this.lanePosY = 3;
   						
    					}else if(this.barX == 120){
    						this.lanePosY = 2+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.barX == 128){
    						this.lanePosY = 2+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.barX == 136){
    						this.lanePosY = 2;
    						
    					}else if(this.barX == 144){
    						this.lanePosY = 2;
    						
    					}else if(this.barX == 152){
    						this.lanePosY = 1+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.barX == 160){
    						this.lanePosY = 0+ Math.abs(this.random.nextInt()) % 3;
    						
    					}

    				} else if (this.lastPinCount != 0) {

    					// Each barX case tests groups of slots. When every slot in a group is
    					// nonzero, the next group decides. If the innermost test also fails,
    					// lanePosY keeps its old value.
    					if(this.barX== 16){
    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[3] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[6] != 0 &&
    								this.activeBlocks[9] != 0 ){
    							if(this.activeBlocks[2] != 0 &&
    									this.activeBlocks[4] != 0 &&
    									this.activeBlocks[8] != 0 ){
    								if(this.activeBlocks[7] == 0){
    									this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 3;

    								}else if(this.activeBlocks[10] == 0){
    									this.lanePosY = 8+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.lanePosY = 6+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.lanePosY = 7+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX== 24){
    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[3] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[6] != 0 &&
    								this.activeBlocks[9] != 0 ){
    							if(this.activeBlocks[2] != 0 &&
    									this.activeBlocks[8] != 0 ){
    								if(this.activeBlocks[4] == 0){
    									this.lanePosY = 5+ Math.abs(this.random.nextInt()) % 3;

    								}else if(this.activeBlocks[7] == 0){
    									this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 3;

    								}else if(this.activeBlocks[10] == 0){
    									this.lanePosY = 7+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.lanePosY = 6+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.lanePosY = 7+ Math.abs(this.random.nextInt()) % 2;
    						}   						

    					}else if(this.barX == 32){

    						if(this.activeBlocks[7] == 0){
    							this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;

    						}else if(this.activeBlocks[4] == 0){
    							this.lanePosY = 5+ Math.abs(this.random.nextInt()) % 2;

    						}else if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[2] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[8] != 0 ){
    							if(this.activeBlocks[3] != 0 &&
    									this.activeBlocks[6] != 0 &&
    									this.activeBlocks[9] != 0 ){
    								if(this.activeBlocks[10] == 0){
    									this.lanePosY = 7;
    								}
    							}else{
    								this.lanePosY = 7+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.lanePosY = 6+ Math.abs(this.random.nextInt()) % 2;
    						}


    					}else if(this.barX == 40){

    						if(this.activeBlocks[7] == 0){
    							this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;

    						}else if(this.activeBlocks[4] == 0){
    							this.lanePosY = 5+ Math.abs(this.random.nextInt()) % 2;

    						}else if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[2] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[8] != 0 ){
    							if(this.activeBlocks[3] != 0 &&
    									this.activeBlocks[6] != 0 &&
    									this.activeBlocks[9] != 0 ){
    								if(this.activeBlocks[10] == 0){
    									this.lanePosY = 7;
    								}
    							}else{
    								this.lanePosY = 7+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.lanePosY = 6+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 48){

    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[3] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[6] != 0 && 
    								this.activeBlocks[9] != 0 ){

    							if(this.activeBlocks[2] != 0 &&
    									this.activeBlocks[4] != 0 &&
    									this.activeBlocks[7] != 0 &&
    									this.activeBlocks[8] != 0){

    								if(this.activeBlocks[10] == 0){
    									this.lanePosY = 7;

    								}

    							}else{
    								this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    							}
    						}else{
    							this.lanePosY = 6+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 56){

    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[3] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[6] != 0 && 
    								this.activeBlocks[9] != 0 ){

    							if(this.activeBlocks[2] != 0 &&
    									this.activeBlocks[4] != 0 &&
    									this.activeBlocks[7] != 0 &&
    									this.activeBlocks[8] != 0){

    								if(this.activeBlocks[10] == 0){
    									this.lanePosY = 7;

    								}

    							}else{
    								this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    							}
    						}else{
    							this.lanePosY = 6+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 64){

    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[2] != 0 &&
    								this.activeBlocks[4] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[7] != 0 &&
    								this.activeBlocks[8] != 0){

    							if(this.activeBlocks[3] != 0 &&
    									this.activeBlocks[9] != 0){

    								if(this.activeBlocks[6] == 0 || this.activeBlocks[10] == 0){
    									this.lanePosY = 6+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.lanePosY = 6;
    							}

    						}else{
    							this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 72){

    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[2] != 0 &&
    								this.activeBlocks[4] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[7] != 0 &&
    								this.activeBlocks[8] != 0){

    							if(this.activeBlocks[3] != 0 &&
    									this.activeBlocks[9] != 0){

    								if(this.activeBlocks[6] == 0 || this.activeBlocks[10] == 0){
    									this.lanePosY = 6+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.lanePosY = 6;
    							}

    						}else{
    							this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 80){

    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[2] != 0 &&
    								this.activeBlocks[3] != 0 &&
    								this.activeBlocks[4] != 0 &&
    								this.activeBlocks[5] != 0 && 
    								this.activeBlocks[8] != 0 &&
    								this.activeBlocks[9] != 0){

    							if(this.activeBlocks[6] != 0 &&
    									this.activeBlocks[10] != 0){
    								if(this.activeBlocks[7] == 0){
    									this.lanePosY = 3+ Math.abs(this.random.nextInt()) % 3;

    								}
    							}else{
    								this.lanePosY = 6;
    							}
    						}else{
    							this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 88){

    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[2] != 0 &&
    								this.activeBlocks[3] != 0 &&
    								this.activeBlocks[4] != 0 &&
    								this.activeBlocks[5] != 0 && 
    								this.activeBlocks[8] != 0 &&
    								this.activeBlocks[9] != 0){

    							if(this.activeBlocks[6] != 0 &&
    									this.activeBlocks[10] != 0){
    								if(this.activeBlocks[7] == 0){
    									this.lanePosY = 3;

    								}
    							}else{
    								this.lanePosY = 6;
    							}
    						}else{
    							this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 96){
    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[2] != 0 &&
    								this.activeBlocks[3] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[6] != 0 &&
    								this.activeBlocks[8] != 0 &&
    								this.activeBlocks[9] != 0 ){

    							if(this.activeBlocks[4] != 0 &&
    									this.activeBlocks[7] != 0){
    								if(this.activeBlocks[10] == 0){
    									this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 3;

    								}

    							}else{
    								this.lanePosY = 3;
    							}

    						}else{
    							this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 104){
    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[3] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[6] != 0 &&
    								this.activeBlocks[9] != 0 &&
    								this.activeBlocks[10] != 0 ){

    							if(this.activeBlocks[2] != 0 &&
    									this.activeBlocks[8] != 0){
    								if(this.activeBlocks[4] == 0 || this.activeBlocks[7] == 0){
    									this.lanePosY = 2+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.lanePosY = 3;
    							}

    						}else{
    							this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 112){
    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[3] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[6] != 0 &&
    								this.activeBlocks[9] != 0 &&
    								this.activeBlocks[10] != 0 ){

    							if(this.activeBlocks[2] != 0 &&
    									this.activeBlocks[8] != 0){
    								if(this.activeBlocks[4] == 0 || this.activeBlocks[7] == 0){
    									this.lanePosY = 2+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.lanePosY = 3;
    							}

    						}else{
    							this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 120){
    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[2] != 0 &&
    								this.activeBlocks[4] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[8] != 0 ){
    							if(this.activeBlocks[3] != 0 &&
    									this.activeBlocks[6] != 0 &&
    									this.activeBlocks[9] != 0 &&
    									this.activeBlocks[10] != 0 ){
    								if(this.activeBlocks[7] == 0){
    									this.lanePosY = 2;

    								}
    							}else{
    								this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.lanePosY = 2+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 128){
    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[2] != 0 &&
    								this.activeBlocks[4] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[8] != 0 ){
    							if(this.activeBlocks[3] != 0 &&
    									this.activeBlocks[6] != 0 &&
    									this.activeBlocks[9] != 0 &&
    									this.activeBlocks[10] != 0 ){
    								if(this.activeBlocks[7] == 0){
    									this.lanePosY = 2;

    								}
    							}else{
    								this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.lanePosY = 2+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 136){

    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[3] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[9] != 0 ){
    							if(this.activeBlocks[2] != 0 &&
    									this.activeBlocks[4] != 0 &&
    									this.activeBlocks[8] != 0 ){
    								if(this.activeBlocks[6] == 0){
    									this.lanePosY = 3+ Math.abs(this.random.nextInt()) % 2;

    								}else if(this.activeBlocks[7] == 0){
    									this.lanePosY = 2;

    								}else if(this.activeBlocks[10] == 0){
    									this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;

    								}
    							}else{
    								this.lanePosY = 1+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.lanePosY = 2+ Math.abs(this.random.nextInt()) % 2;
    						}


    					}else if(this.barX == 144){

    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[3] != 0 &&
    								this.activeBlocks[5] != 0 &&
    								this.activeBlocks[9] != 0 ){
    							if(this.activeBlocks[2] != 0 &&
    									this.activeBlocks[4] != 0 &&
    									this.activeBlocks[8] != 0 ){
    								if(this.activeBlocks[6] == 0){
    									this.lanePosY = 3+ Math.abs(this.random.nextInt()) % 2;

    								}else if(this.activeBlocks[7] == 0){
    									this.lanePosY = 2;

    								}else if(this.activeBlocks[10] == 0){
    									this.lanePosY = 4+ Math.abs(this.random.nextInt()) % 2;

    								}
    							}else{
    								this.lanePosY = 1+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.lanePosY = 2+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.barX == 152){

    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[5] != 0){
    							if(this.activeBlocks[2] != 0 &&
    									this.activeBlocks[4] != 0 &&
    									this.activeBlocks[8] != 0 ){
    								if(this.activeBlocks[3] != 0 &&
    										this.activeBlocks[9] != 0 ){
    									if(this.activeBlocks[6] == 0){
    										this.lanePosY = 2+ Math.abs(this.random.nextInt()) % 3;

    									}else if(this.activeBlocks[7] == 0){
    										this.lanePosY = 1+ Math.abs(this.random.nextInt()) % 2;

    									}else if(this.activeBlocks[10] == 0){
    										this.lanePosY = 3+ Math.abs(this.random.nextInt()) % 3;

    									}
    								}else{
    									this.lanePosY = 2+ Math.abs(this.random.nextInt()) % 2;
    								}
    							}else{
    								this.lanePosY = 1+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.lanePosY = 2;
    						}

    					}else if(this.barX == 160){

    						if(this.activeBlocks[1] != 0 &&
    								this.activeBlocks[5] != 0){
    							if(this.activeBlocks[2] != 0 &&
    									this.activeBlocks[4] != 0 &&
    									this.activeBlocks[8] != 0 ){
    								if(this.activeBlocks[3] != 0 &&
    										this.activeBlocks[6] != 0 &&
    										this.activeBlocks[9] != 0 ){
    									if(this.activeBlocks[7] == 0){
    										this.lanePosY = 0+ Math.abs(this.random.nextInt()) % 2;

    									}else if(this.activeBlocks[10] == 0){
    										this.lanePosY = 3+ Math.abs(this.random.nextInt()) % 3;

    									}

    								}else{
    									this.lanePosY = 2+ Math.abs(this.random.nextInt()) % 2;
    								}
    							}else{
    								this.lanePosY = 1+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.lanePosY = 2;
    						}


    					}

    				}

    			}

    			// This is checked on every frame, not only on frames that pick a target, so the
    			// computer releases on the first frame the swing reaches lanePosY. When no branch
    			// above matched, the previous target stays in force.
    			if(this.dropCount == this.lanePosY){
    				this.frameCounter2 = 0;
    				this.ballVelY = 0;
    				this.ballPosY = 2;
    				this.actionState = 2; //发射
    				
    				// This is the delay in frames before the power bar fires: 3 + (0..21) gives 3
    				// to 24. drawPowerBar counts frameCounter2 up to it from the 0 set just above.
    				this.ballPosX = 3+ Math.abs(this.random.nextInt())%(37-15);
    			}
    		}

    		// shadowX mirrors the swing, giving 3,3,2,1,0,0,-1,-2,-3,-3 for dropCount 0..9.
    		if (this.dropCount == 0) {
    			this.shadowX = 3;
    		} else if (this.dropCount == 1) {
    			this.shadowX = 3;
    		} else if (this.dropCount == 2) {
    			this.shadowX = 2;
    		} else if (this.dropCount == 3) {
    			this.shadowX = 1;
    		} else if (this.dropCount == 4) {
    			this.shadowX = 0;
    		} else if (this.dropCount == 5) {
    			this.shadowX = 0;
    		} else if (this.dropCount == 6) {
    			this.shadowX = -1;
    		} else if (this.dropCount == 7) {
    			this.shadowX = -2;
    		} else if (this.dropCount == 8) {
    			this.shadowX = -3;
    		} else if (this.dropCount == 9) {
    			this.shadowX = -3;
    		}
    	} catch (Exception exception1) {
    		return;
    	}
    }

    /**
     * This draws the gauge and moves the bar one frame. It also fires the computer's throw when
     * its delay runs out.
     */
    private void drawPowerBar(Graphics graphics) {
    	try {
    		int n6 = 21;
    		this.ballVelX = 2;

    		//边界
    		if (this.barX >= 120) {
    			n6 = -40;
    			if (this.barX == 160) {
    				n6 = -43;
    			}
    		}

    		//读取
    		if (this.images[17] == null) {
    			this.images[17] = loadImage("/image/17.png");
    		}
    		graphics.drawImage(this.images[17], this.barX + n6 - this.offsetX, -35 - this.offsetY + 165 - 21, this.anchor);

    		//加力量
    		if (this.ballVelY != 15) {
    			graphics.setColor(0, 255, 0);
    			// The bar grows upward. Its bottom edge stays 57 px below the gauge top and it is
    			// 4 px tall per unit of ballRadius. For example, radius 10 gives a 40 px bar whose
    			// top is 17 px down.
    			graphics.fillRect(this.barX + n6 + 11 - this.offsetX, -35 - this.offsetY + 165 - 21 + (57 - 4*this.ballRadius), 8, 0+4*this.ballRadius);
    			this.ballVelY++;

    			//动画
    			this.ballRadius++;
    		} else {
    			//动画
    			this.ballRadius--;
    			graphics.setColor(0, 255, 0);
    			graphics.fillRect(this.barX + n6 + 11 - this.offsetX, -35 - this.offsetY + 165 - 21 + (57 - 4*this.ballRadius), 8, 0+4*this.ballRadius);

    			if (this.ballRadius == 0) {
    				this.ballVelY = 0;
    			}
    		}

    		//电脑发射
    		if (this.ballCount == 2 && this.activeSide != this.currentPlayer) {

    			this.frameCounter2++;

    			// Equality is enough because frameCounter2 starts at 0 after the swing release and
    			// rises by one per frame, while ballPosX is 3..24.
    			if (this.frameCounter2 == this.ballPosX) {
    				this.frameCounter2 = 0;
    				this.ballPosY = 0;
    				this.actionState = 0;
    				// This is the computer's release, which clears the swing state and moves to
    				// stage 4.
    				this.stage = 4;
    			}
    		}

    		// This maps ballRadius to ballColor: 1..4 gives 16, 5..8 gives 15, 9..12 gives 14,
    		// 13..14 gives 13, and anything else, including 0 and 15, gives 14.
    		if (this.ballRadius == 1 || this.ballRadius == 2) {
    			this.ballColor = 16;
    		} else if (this.ballRadius == 3 || this.ballRadius == 4) {
    			this.ballColor = 16;
    		} else if (this.ballRadius == 5 || this.ballRadius == 6) {
    			this.ballColor = 15;
    		} else if (this.ballRadius == 7 || this.ballRadius == 8) {
    			this.ballColor = 15;
    		} else if (this.ballRadius == 9 || this.ballRadius == 10) {
    			this.ballColor = 14;
    		} else if (this.ballRadius == 11 || this.ballRadius == 12) {
    			this.ballColor = 14;
    		} else if (this.ballRadius == 13 || this.ballRadius == 14) {
    			this.ballColor = 13;
    		} else {
    			this.ballColor = 14;
    		}
    	} catch (Exception exception1) {
    		return;
    	}
    }
}
