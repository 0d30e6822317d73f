/*
 * Turns a map string into StageState items, sorts them into lists and keeps the counts and start
 * offset for the game to read. The string is split on ";---;" into a header followed by item,
 * sprite, pickup and platform sections, each holding records separated by "-;-". The header gives
 * each section's record count and the map's rows and cols. Platforms and sprites get starting
 * state according to their stage id. The lists and counts are built in local variables and stored
 * in the fields only once parsing ends, so each load replaces the previous one.
 */
package com.renlevel.chicken.misc;

import java.util.ArrayList;

import core.ui.AppContext;

/**
 * GameMap for tiled items
 */
public class GameMap {

	/**
	 * Static variables
	 */
	protected static GameMap instance;

	// resets the instance so that a new map can be loaded
	public static void reset(){
		// Only clears the static reference; a GameMap already held elsewhere keeps its lists and
		// counts.
		GameMap.instance = null;
	}
	
	/**
	 * Default/static values
	 */
	// position of the loaded map
	private int mapPos = 0;
	
	// scale of items (in pixels)
	private int cellSize = 64;
	
	// rows/cols for entire map
	private int rows = 0,cols = 0;
	
	private int timeLimit = 0;
	
	private int scoreGoal = 0;
	
	// top offset of the player's start
	private int startTop = 0;
	
	// left offset of the player's start
	private int startLeft = 0;
	
	/**
	 * Arrays for map item states
	 */
	private ArrayList allItems = null;
	/**
	 * Sprite-section records, except the stage-1 settings record.
	 */
	private ArrayList movingItems = null;
	/**
	 * Records from the item section whose row index is 4.
	 */
	private ArrayList pitItems = null;
	/**
	 * Item-section records with row index 3, followed by every pickup-section record.
	 */
	private ArrayList wallItems = null;
	/**
	 * Every platform-section record, whatever its stage id.
	 */
	private ArrayList platformItems = null;
	
	// how many items of each counted kind are on this map
	private int carCount = 0, coinCount = 0, logCount = 0, pickupCount = 0, spikeCount = 0 ;
	
	private float speedA = 0,speedB = 0,speedC = 0,speedD = 0;

	/**
	 * Does nothing, so every list getter returns null until load has run.
	 */
	public GameMap(){
	}
	
	/**
	 * Load map data to game logic
	 * @param src
	 */
	public void load(String src){

		/**
		 * Split the incoming raw string data by ;---;
		 * This will be a collection of strings containing all map data
		 */
		
		String[] origInfo = src.split(";---;");
		
		// Header fields 2 to 5 are the record counts of the item, sprite, pickup and platform
		// sections, and fields 6 and 7 are rows and cols; fields 0 and 1 are not read here.
		String[] parts = origInfo[0].split(";");
		/**
		 * Set array defaults
		 */
		setCols( Integer.parseInt( parts[7] ) );
		// Rows and cols are stored before any record is parsed, so a parse failure later on leaves
		// the new size alongside the previous load's lists.
		setRows( Integer.parseInt( parts[6] ) );
		// These locals hide the fields of the same names; the fields change only in the setter
		// calls at the end of load.
		int carCount = 0, logCount = 0, pickupCount = 0, coinCount = 0, spikeCount = 0  ;
		ArrayList itemList = new ArrayList();
		ArrayList sprites = new ArrayList();
		ArrayList pits = new ArrayList();
		ArrayList walls = new ArrayList();
		ArrayList platforms = new ArrayList();
		
		// A count of zero or less skips the section, so it need not be in the string at all.
		if( Integer.parseInt( parts[2] ) > 0 ){
			StageState item = null;
			String items[] = null; 
			String itemsOrig[] = ( origInfo[1].split("-;-") );
			int loop = Integer.parseInt(parts[2]);
			// The loop reads exactly the number of records the header gives: a count of 3 reads
			// records 0, 1 and 2, and a count larger than the number of records throws
			// ArrayIndexOutOfBoundsException.
			for(int a = 0; a != loop; a++){
				// Each record needs at least 14 ";"-separated fields. Fields 0 and 9 stay strings,
				// and fields 5 to 8 and 10 to 13 are multiplied by the literal 64, so a value of 3
				// is stored as 192. Any non-numeric numeric field throws NumberFormatException.
				items = itemsOrig[a].split(";");
				
				/**
				 * Set each item's data
				 */
				item = new StageState(
							items[0],
							Integer.parseInt(items[1]),
							Integer.parseInt(items[2]),
							Integer.parseInt(items[3]),
							Integer.parseInt(items[4]),
							Integer.parseInt(items[5]) * 64,
							Integer.parseInt(items[6]) * 64,
							Integer.parseInt(items[7]) * 64,
							Integer.parseInt(items[8]) * 64,
							items[9],
							Integer.parseInt(items[10]) * 64,
							Integer.parseInt(items[11]) * 64,
							Integer.parseInt(items[12]) * 64,
							Integer.parseInt(items[13]) * 64 
						);

				// Every item goes into allItems; row index 3 also puts it in walls and row index 4
				// in pits, and any other row index puts it only in allItems.
				switch(item.getRowIndex()){
					case 3 : walls.add(item); break;
					case 4 : pits.add(item); break;
				}
		        
		        itemList.add(item);
			}
		}
		
		// load pickups
		if( Integer.parseInt( parts[4] ) > 0 ){
			StageState item = null;
			String items[] = null; 
			// Pickups go only into wallItems, after the row-3 items, and never into allItems.
			String itemsOrig[] = ( origInfo[3].split("-;-") );
			// Pickup records come from section 3 and their count from header field 4.
			int loop = Integer.parseInt(parts[4]);
			for(int a = 0; a != loop; a++){
				items = itemsOrig[a].split(";");
				
				/**
				 * Set each item's data
				 */
				item = new StageState(
							items[0],
							Integer.parseInt(items[1]),
							Integer.parseInt(items[2]),
							Integer.parseInt(items[3]),
							Integer.parseInt(items[4]),
							Integer.parseInt(items[5]) * 64,
							Integer.parseInt(items[6]) * 64,
							Integer.parseInt(items[7]) * 64,
							Integer.parseInt(items[8]) * 64,
							items[9],
							Integer.parseInt(items[10]) * 64,
							Integer.parseInt(items[11]) * 64,
							Integer.parseInt(items[12]) * 64,
							Integer.parseInt(items[13]) * 64 
							);	    

		        walls.add(item);
			}
		}
		
		// load platforms
		if( Integer.parseInt( parts[5] ) > 0 ){
			StageState item = null;
			String items[] = null; 
			// Platform records come from section 4 and their count from header field 5.
			String itemsOrig[] = ( origInfo[4].split("-;-") );
			int loop = Integer.parseInt(parts[5]);
			for(int a = 0; a != loop; a++){
				items = itemsOrig[a].split(";");
				
				/**
				 * Set each item's data
				 */
				item = new StageState(
							items[0],
							Integer.parseInt(items[1]),
							Integer.parseInt(items[2]),
							Integer.parseInt(items[3]),
							Integer.parseInt(items[4]),
							Integer.parseInt(items[5]) * 64,
							Integer.parseInt(items[6]) * 64,
							Integer.parseInt(items[7]) * 64,
							Integer.parseInt(items[8]) * 64,
							items[9],
							Integer.parseInt(items[10]) * 64,
							Integer.parseInt(items[11]) * 64,
							Integer.parseInt(items[12]) * 64,
							Integer.parseInt(items[13]) * 64 
							);	  
				
				/**
				 * Plain platform
				 */
				if( item.getStageId() == 0 ){
					platforms.add(item);
				}
				/**
				 * Animated platforms with a random start frame
				 */
				else if( item.getStageId() >= 101 && item.getStageId() <= 103 ){
					
					// randomInt includes both ends: randomInt(0, 11) is floor(r * 12) for r in [0,
					// 1), so the start frame runs from 0 to 11 and can equal maxSteps. The step
					// count starts at the same value.
					item.setHit(false);
					item.setSwitchOn(false);
					item.setMaxSteps(11);
					item.setFrameIndex( GameUtils.randomInt( 0, item.getMaxSteps() ) );
					item.setStepCount( item.getFrameIndex() );
					item.setCycleLength(0);
					
					platforms.add(item);
				}
				/**
				 * All other platforms are added without special setup
				 */
				else{
					// Ids outside 0 and 101 to 103, negatives included, get no setup.
					platforms.add(item);
				}
			}
		}
		
		// load sprites
		if( Integer.parseInt( parts[3] ) > 0 ){
			StageState item = null;
			String items[] = null; 
			// Sprite records come from section 2 and their count from header field 3; this section
			// is parsed last.
			String itemsOrig[] = ( origInfo[2].split("-;-") );
			int loop = Integer.parseInt(parts[3]);
			for(int a = 0; a != loop; a++){
				items = itemsOrig[a].split(";");
				
				/**
				 * Set each item's data
				 */
				item = new StageState(
							items[0],
							Integer.parseInt(items[1]),
							Integer.parseInt(items[2]),
							Integer.parseInt(items[3]),
							Integer.parseInt(items[4]),
							Integer.parseInt(items[5]) * 64,
							Integer.parseInt(items[6]) * 64,
							Integer.parseInt(items[7]) * 64,
							Integer.parseInt(items[8]) * 64,
							items[9],
							Integer.parseInt(items[10]) * 64,
							Integer.parseInt(items[11]) * 64,
							Integer.parseInt(items[12]) * 64,
							Integer.parseInt(items[13]) * 64 
						);	    
		        

				/**
				 * Perform specific setup on stages based on their ID
				 */
				switch( item.getStageId() ){
				/**
				 * Map settings: the player's start
				 */
				case 1 : 
					// This settings record sets the start's left and top offsets, and is left out
					// of the sprite list.
					this.setStartLeft(item.getHitLeft());
					// The start comes from the record's hit left and top values.
					this.setStartTop(item.getHitTop());
				break;
				case 2 : 
					item.setHit(false);
					item.setSwitchOn(false);
					item.setFrameIndex(0);
				break;
				/**
				 * Logs
				 */
				case 3 : 
					// Logs, cars, coins, pickups and spikes are counted only here, among sprite
					// records; records in the pickup section add nothing to pickupCount.
					logCount++;
					
					item.setHit(false);
					item.setSwitchOn(false);
					item.setMaxSteps(2);
					item.setFrameIndex(0);
				break; 
				/**
				 * Cars
				 */
				case 4 : 
					carCount++;

					item.setHit(false);
					item.setSwitchOn(false);
					item.setMaxSteps(2);
					item.setFrameIndex(0);
				break;
				/**
				 * Coins
				 */
				case 5 : 

					// Unlike logs and cars, coins start switched on.
					item.setHit(false);
					item.setSwitchOn(true);
					item.setFrameIndex(0);
					coinCount++;
				break;
				case 6 : 
					item.setHit(false);
					item.setSwitchOn(true);
					item.setMaxSteps(10);
					item.setFrameIndex( GameUtils.randomInt( 0, item.getMaxSteps() ) );
					item.setStepCount( item.getFrameIndex() );
					// The cycle length is randomInt(35, 45), which gives 35 to 45 inclusive.
					item.setCycleLength( GameUtils.randomInt( item.getMaxSteps() + 25, 45 ) );
				break;
				case 7 : 
					item.setHit(false);
					item.setSwitchOn(true);
					item.setMaxSteps(13);
					item.setFrameIndex( GameUtils.randomInt( 0, item.getMaxSteps() ) );
					item.setStepCount( item.getFrameIndex() );
					// With maxSteps 13 the cycle length is randomInt(33, 55), which gives 33 to
					// 55.
					item.setCycleLength( GameUtils.randomInt( item.getMaxSteps() + 20, 55 ) );
				break;
				case 8 : 

					// Stage 8 is the first case in this switch to start with hit set to true.
					item.setHit(true);
					item.setSwitchOn(true);
					item.setMaxSteps(11);
					item.setFrameIndex( GameUtils.randomInt( 0, item.getMaxSteps() ) );
					item.setStepCount( item.getFrameIndex() );
					item.setCycleLength(0);
				break;
				/**
				 * Moving items with random direction and speed
				 */
				case 9 :  
				case 10 :  
				case 11 :  
				case 12 :  
					item.setHit(true);
					item.setSwitchOn(true);
					item.setMaxSteps(21);
					item.setFrameIndex( GameUtils.randomInt( 0, item.getMaxSteps() ) );
					item.setStepCount( item.getFrameIndex() );
					// The cycle length is 25 to 50, the direction is 0 or 1 and the speed is 3 to
					// 6, each inclusive.
					item.setCycleLength( GameUtils.randomInt( 25, 50 ) );
					item.setDirection( GameUtils.randomInt(0,1) );
					item.setSpeed( GameUtils.randomInt(3,6) );
					item.setMoveCounter(0);
					
					item.setPattern(0);
					item.setMoving(true);
					
					/**
					 * Start from the item's own position
					 */
					item.setTargetX( item.getHitLeft() );
					item.setTargetY( item.getHitTop() );
					item.setStartLeft( item.getHitLeft() );
					item.setStartTop( item.getHitTop() );
				break;
				case 13 : 

					item.setHit(true);
					item.setSwitchOn(true);
					item.setMaxSteps(21);
					item.setFrameIndex( GameUtils.randomInt( 0, item.getMaxSteps() ) );
					item.setStepCount( item.getFrameIndex() );
					item.setCycleLength( GameUtils.randomInt( 20, 50 ) );
					// Unlike stages 9 to 12, the direction is always 0 and the speed is 2 to 5.
					item.setDirection( 0 );
					item.setSpeed( GameUtils.randomInt(2,5) );
					item.setMoveCounter(0);
					
					item.setPattern(0);
					item.setMoving(true);					
					
					/**
					 * Start from the item's own position
					 */
					item.setTargetX( item.getHitLeft() );
					item.setTargetY( item.getHitTop() );
					item.setStartLeft( item.getHitLeft() );
					item.setStartTop( item.getHitTop() );
				break;
				/**
				 * Pickups
				 */
				case 14 : 

					item.setHit(false);
					item.setSwitchOn(true);
					item.setFrameIndex(0);
					pickupCount++;
				break;
				case 17 : 
					item.setHit(true);
					item.setSwitchOn(true);
					item.setMaxSteps(3);
					// Starts on frame 1 of 3 and sets no step count or cycle length.
					item.setFrameIndex(1);
				break;
				case 18 :
				case 19 :  
				case 20 :
				case 21 :   
					item.setHit(true);
					item.setSwitchOn(true);
					item.setMaxSteps(9);
					item.setFrameIndex(0);
					item.setStepCount( item.getFrameIndex() );
					// Unlike stages 9 to 12, the start frame is always 0, with the cycle length 30
					// to 60 and the speed 3 to 6.
					item.setCycleLength( GameUtils.randomInt( 30, 60 ) );
					item.setDirection( GameUtils.randomInt( 0, 1 ) );
					item.setSpeed( GameUtils.randomInt(3,6) );
					
					item.setMoving(true);

					item.setMoveCounter(0);					
					
					item.setPattern(0);					
					
					/**
					 * Start from the item's own position
					 */
					item.setTargetX( item.getHitLeft() );
					item.setTargetY( item.getHitTop() );
					item.setStartLeft( item.getHitLeft() );
					item.setStartTop( item.getHitTop() );
					
				break;
				case 22 :   
					item.setHit(true);
					item.setSwitchOn(true);
					item.setMaxSteps(10);
					
					// randomInt(1, 10) never returns 0, so the start frame is 1 to 10.
					item.setFrameIndex( GameUtils.randomInt( 1, item.getMaxSteps() ) );
					item.setStepCount( item.getFrameIndex() );
					
					item.setCycleLength( GameUtils.randomInt( 30, 55 ) );
					item.setDirection( 0 );
					item.setSpeed( GameUtils.randomInt(2,5) );
					item.setMoveCounter(0);
					
					item.setPattern(0);
					item.setMoving(true);
					
					/**
					 * Start from the item's own position
					 */
					item.setTargetX( item.getHitLeft() );
					item.setTargetY( item.getHitTop() );
					item.setStartLeft( item.getHitLeft() );
					item.setStartTop( item.getHitTop() );
				break;    
				case 23 :   
					item.setHit(true);
					item.setSwitchOn(true);
					item.setMaxSteps(4);
					
					// The start frame is 1 to 4, and the pattern starts at 0 or 1.
					item.setFrameIndex( GameUtils.randomInt( 1, item.getMaxSteps() ) );
					item.setStepCount( item.getFrameIndex() );
					item.setCycleLength( GameUtils.randomInt( 30, 55 ) );
					item.setDirection( 0 );
					item.setSpeed( GameUtils.randomInt(2,6) );
					item.setMoveCounter(0);
					item.setPattern( GameUtils.randomInt(0,1) );
					item.setMoving(true);
					
					/**
					 * Start from the item's own position
					 */
					item.setTargetX( item.getHitLeft() );
					item.setTargetY( item.getHitTop() );
					item.setStartLeft( item.getHitLeft() );
					item.setStartTop( item.getHitTop() );
					
				break;   
				case 24 :   
	  
					item.setHit(false);
					item.setSwitchOn(true);
					item.setFrameIndex(0);

					// map position before the configured maximum
					if( getMapPos() < AppContext.getInstance().getActivity().getPreferences().get("map_max_pos").asInt() ){
						// Applies when mapPos, which stays 0 unless setMapPos was called, is below
						// the "map_max_pos" setting.
						item.setSwitchOn(false);
						// These items start switched off on frame 7 instead of frame 0.
						item.setFrameIndex(7);
					}
					
				break;
				/**
				 * Spikes
				 */
				case 25 : 
					item.setHit(false);
					item.setSwitchOn(false);
					item.setMaxSteps(2);
					item.setFrameIndex(0);
					// Spikes start switched off, with two steps.
					spikeCount++;
					
				break;
				case 26 : 
				case 27 :  
				case 28 :   
				case 29 :  
					item.setHit(true);
					item.setSwitchOn(true);
					item.setFrameIndex(0);
					
					// Stages 26 to 29 set no maxSteps and start their step count at 0.
					item.setStepCount(0);
					
				break;     
				}
		        
				// map settings entries are not added as items
				if( item.getStageId() != 1 ){
					// Ids the switch does not handle, such as 15, 16 or anything above 29, are
					// still added, with no setup.
					sprites.add(item);
				}
			}
		}
		
		//set counts at time of load
		setCoinCount( coinCount );
		// The counts and lists are new objects on each load; a list fetched before a reload keeps
		// the old items.
		setCarCount( carCount );
		setLogCount( logCount );
		setPickupCount( pickupCount );
		setSpikeCount( spikeCount );
		setMovingItems(sprites);
		setAllItems(itemList);
		setPlatformItems(platforms);
		setPitItems(pits);
		setWallItems(walls);
	}

	/**
	 * Some basic getters and setters
	 */
	public int getCellSize() {
		// Fixed at 64 and has no setter; load scales by the literal 64, not by this field.
		return cellSize;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getCols() {
		return cols;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	public ArrayList getAllItems() {
		return allItems;
	}

	public void setAllItems(ArrayList allItems) {
		this.allItems = allItems;
	}

	public ArrayList getMovingItems() {
		return movingItems;
	}

	public void setMovingItems(ArrayList movingItems) {
		this.movingItems = movingItems;
	}

	public ArrayList getPitItems() {
		return pitItems;
	}

	public void setPitItems(ArrayList pitItems) {
		this.pitItems = pitItems;
	}

	public ArrayList getWallItems() {
		return wallItems;
	}

	public void setWallItems(ArrayList wallItems) {
		this.wallItems = wallItems;
	}

	public ArrayList getPlatformItems() {
		return platformItems;
	}

	public void setPlatformItems(ArrayList platformItems) {
		this.platformItems = platformItems;
	}

	public int getStartTop() {
		return startTop;
	}

	public void setStartTop(int startTop) {
		this.startTop = startTop;
	}

	public int getStartLeft() {
		return startLeft;
	}

	public void setStartLeft(int startLeft) {
		this.startLeft = startLeft;
	}

	public int getCarCount() {
		return carCount;
	}

	public void setCarCount(int carCount) {
		this.carCount = carCount;
	}

	public int getCoinCount() {
		return coinCount;
	}

	public void setCoinCount(int coinCount) {
		this.coinCount = coinCount;
	}

	public int getLogCount() {
		return logCount;
	}

	public void setLogCount(int logCount) {
		this.logCount = logCount;
	}

	public int getPickupCount() {
		return pickupCount;
	}

	public void setPickupCount(int pickupCount) {
		this.pickupCount = pickupCount;
	}

	public int getSpikeCount() {
		return spikeCount;
	}

	public void setSpikeCount(int spikeCount) {
		this.spikeCount = spikeCount;
	}

	public int getMapPos() {
		return mapPos;
	}

	/**
	 * The only setter for mapPos; it is compared only while stage-24 records are loaded, so it
	 * must be set before load for that check to see it.
	 */
	public void setMapPos(int mapPos) {
		this.mapPos = mapPos;
	}

}
