package com.taldaria.hcwxbz.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.level.LevelMode;

/**
 * 游戏存档中主要存放的是玩家的游戏数据，比如是否第一次进入某个界面、<br>
 * 声音是否开启、金币、关卡及武器信息等等，保存在SharedPreferences中
 * @see android.content.SharedPreferences android.content.SharedPreferences
 */
public final class SaveData {
	
	/**
	 * 名为save的SharedPreferences，第一次使用时创建
	 */
	private static SharedPreferences prefs;
	
	/**
	 * 获得SharedPreferences对象，如果这个对象尚不存在就会创建一个新的<br>
	 * @param Context aContext 所在的应用的上下文环境
	 * @see android.content.Context android.content.Context
	 */	
	private static void initPrefs(Context aContext) {
		// The first Context passed in decides the cached instance for the whole process, and later
		// contexts are ignored. Every public method calls this first, so prefs is set before it is
		// used.
		if (prefs == null) {
			// MODE_PRIVATE limits the "save" file to this app.
			prefs = aContext.getSharedPreferences("save",
					Context.MODE_PRIVATE);
		} 
	}
	
	/**
	 * 检测在SharedPreferences中游戏是否第一次启动
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return boolean a boolean indicating if this is the first game.
	 */	
	public static boolean isFirstGame(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		// Defaults to true, so a fresh install counts as a first game until clearFirstGame stores
		// false.
		return prefs.getBoolean("FIRSTGAME", true);
	}
	
	/**
	 * 清除在SharedPreferences中的游戏初始化标志记录
	 * @param GameEngine aGameEngine 主游戏引擎
	 */	
	public static void clearFirstGame(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("FIRSTGAME", false);
		// commit writes synchronously, so every setter in this class blocks its caller until the
		// file is written.
		editor.commit();
	}
	
	/**
	 * 检测在SharedPreferences中声音是否开启
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return boolean a boolean indicating if the sound is on
	 */	
	public static boolean isSoundOn(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		// Sound counts as on when nothing has been stored.
		return prefs.getBoolean("SOUND", true);
	}
	
	/**
	 * 设置在SharedPreferences中声音是否开启
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param boolean aBoolean a boolean indicating if the sound is on
	 */
	public static void setSoundEnabled(GameEngine aGameEngine, boolean aBoolean) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("SOUND", aBoolean);
		editor.commit();
	}
	
	/**
	 * 检测在SharedPreferences中宝箱的新手帮助是否显示
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return boolean a boolean indicating if the help tutor is on
	 */	
	public static boolean isHelpTreasureChestShown(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		// Every help flag defaults to true (shown) and only turns false through its clear method.
		// Nothing in this class sets one back to true.
		return prefs.getBoolean("HELP_TREASURE_CHEST", true);
	}

		
	/**
	 * 设置在SharedPreferences中宝箱的新手帮助不显示
	 * @param GameEngine aGameEngine 主游戏引擎
	 */
	public static void clearHelpTreasureChest(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("HELP_TREASURE_CHEST", false);
		editor.commit();
	}
	
	
	/**
	 * 检测在SharedPreferences中游戏内道具区域的新手帮助是否显示
	 * @param GameEngine aGameEngine 主游戏引擎	
	 * @return boolean a boolean indicating if the help tutor is on
	 */	
	public static boolean isHelpToolShown(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		return prefs.getBoolean("HELP_TOOL", true);
	}
	
	/**
	 * 设置在SharedPreferences中游戏内道具区域的新手帮助不显示
	 * @param GameEngine aGameEngine 主游戏引擎
	 */
	public static void clearHelpTool(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("HELP_TOOL", false);
		editor.commit();
	}
	
	/**
	 * 检测在SharedPreferences中游戏内武器类别的新手帮助是否显示
	 * @param GameEngine aGameEngine 主游戏引擎	
	 * @return boolean a boolean indicating if the help tutor is on
	 */	
	public static boolean isHelpWeaponShown(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		return prefs.getBoolean("HELP_WEAPON", true);
	}
	
	/**
	 * 设置在SharedPreferences中游戏内武器类别的新手帮助不显示
	 * @param GameEngine aGameEngine 主游戏引擎
	 */
	public static void clearHelpWeapon(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("HELP_WEAPON", false);
		editor.commit();
	}
	
	/**
	 * 检测在SharedPreferences中游戏内木箱的新手帮助是否显示
	 * @param GameEngine aGameEngine 主游戏引擎	
	 * @return boolean a boolean indicating if the help tutor is on
	 */	
	public static boolean isHelpWoodenBoxShown(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		return prefs.getBoolean("HELP_WOODENBOX", true);
	}
	
	/**
	 * 设置在SharedPreferences中游戏内木箱的新手帮助不显示
	 * @param GameEngine aGameEngine 主游戏引擎
	 */
	public static void clearHelpWoodenBox(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("HELP_WOODENBOX", false);
		editor.commit();
	}
	
	/**
	 * 检测在SharedPreferences中游戏内截止到现在所获得的金币个数
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return int 获得的金币个数
	 */
	public static int getTotalCoins(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		// Reads 0 when nothing has been stored.
		return prefs.getInt("totalcoins", 0);
	}
	
	/**
	 * 增加在SharedPreferences中游戏内截止到现在所获得的金币个数
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int coins 金币个数
	 */
	public static void addTotalCoins(GameEngine aGameEngine, int coins) {
		initPrefs(aGameEngine.getContext());
		int prevCoins = prefs.getInt(
				"totalcoins", 0);
		SharedPreferences.Editor editor = prefs.edit();
		// Plain int addition, e.g. 100 + 25 stores 125. A negative coins value lowers the total,
		// and a sum past Integer.MAX_VALUE wraps to a negative number.
		editor.putInt("totalcoins", prevCoins + coins);
		editor.commit();
	}
	
	/**
	 * 设置在SharedPreferences中游戏内截止到现在所获得的金币个数
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int coins 金币个数
	 */
	public static void setTotalCoins(GameEngine aGameEngine, int coins) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		// Overwrites the total outright instead of adding to it.
		editor.putInt("totalcoins", coins);
		editor.commit();
	}
	
	/**
	 * 获得在SharedPreferences中某个关卡的锁定标志，未保存时为true，0号关卡总是返回false
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int level 关卡编号
	 * @return boolean 关卡的锁定标志
	 */
	public static boolean isLevelLocked(GameEngine aGameEngine, int level) {
		initPrefs(aGameEngine.getContext());
		// Level 0 never reads storage and always reports false, so it counts as open with no key
		// stored.
		if(level==0){
			return false;
		}else{
			// A stored true means locked, and a missing key also reads as locked until unlockLevel
			// writes false. Level 7, for example, uses the key "LevelLockInfo7".
			return prefs.getBoolean("LevelLockInfo"+level, true);
		}
	}
	
	/**
	 * 在SharedPreferences中解锁某个关卡
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int level 关卡编号
	 */
	public static void unlockLevel(GameEngine aGameEngine, int level) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("LevelLockInfo"+level, false);
		editor.commit();
	}
	
	/**
	 * 获得在SharedPreferences中某个关卡包的锁定标志，未保存时为true，0号关卡包总是返回false
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int levelPack 关卡包编号
	 * @return boolean 关卡包的锁定标志
	 */
	public static boolean isLevelPackLocked(GameEngine aGameEngine, int levelPack) {
		initPrefs(aGameEngine.getContext());
		if(levelPack==0){
			return false;
		}else{
			// Same rule as levels: pack 0 is always open, and pack 3 reads "LevelPackLockInfo3",
			// locked until unlockLevelPack writes false.
			return prefs.getBoolean("LevelPackLockInfo"+levelPack, true);
		}
	
	}
	
	/**
	 * 在SharedPreferences中解锁某个关卡包
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int levelPack 关卡包编号
	 */
	public static void unlockLevelPack(GameEngine aGameEngine, int levelPack) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("LevelPackLockInfo"+levelPack, false);
		editor.commit();
	}
	
	/**
	 * 获得在SharedPreferences中游戏内攻守关卡中的生命数，未保存时为5
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return int 生命个数
	 */
	public static int getRushLifeNum(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());

		// Defaults to 5 lives, while the defense count defaults to 0.
		return prefs.getInt("RushEndLessLifeNum", 5);
	}
	
	/**
	 * 设置在SharedPreferences中游戏内攻守关卡中的生命数，负数按0保存
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int num 生命个数
	 */
	public static void setRushLifeNum(GameEngine aGameEngine, int num) {
		initPrefs(aGameEngine.getContext());
		// Negative counts are stored as 0, so this setter never stores a negative rush life count.
		if(num<0)num=0;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("RushEndLessLifeNum", num);
		editor.commit();
	}
	
	/**
	 * 设置在SharedPreferences中游戏内防守关卡中的生命数
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int num 生命个数
	 */
	public static void setDefenseLifeNum(GameEngine aGameEngine, int num) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		// There is no clamping here, so negative values are stored as given.
		editor.putInt("DefenseEndLessLifeNum", num);
		editor.commit();
	}
	
	/**
	 * 检测在SharedPreferences中游戏内防守关卡中的生命数
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return int 生命个数
	 */
	public static int getDefenseLifeNum(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		return prefs.getInt("DefenseEndLessLifeNum", 0);
	}
	
	/**
	 * 获得在SharedPreferences中攻守关卡的当前关卡
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return int 关卡等级
	 */
	public static int getRushLevel(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		return prefs.getInt("RushEndLessLevel", 0);
	}
	
	/**
	 * 设置在SharedPreferences中攻守关卡的当前关卡
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int level 关卡等级
	 */
	public static void setRushLevel(GameEngine aGameEngine, int level) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("RushEndLessLevel", level);
		editor.commit();
	}
	
	/**
	 * 获得在SharedPreferences中防守关卡的当前关卡
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return int 关卡等级
	 */
	public static int getDefenseLevel(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		return prefs.getInt("DefenseEndLessLevel", 0);
	}
	
	/**
	 * 设置在SharedPreferences中防守关卡的当前关卡
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int level 关卡等级
	 */
	public static void setDefenseLevel(GameEngine aGameEngine, int level) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("DefenseEndLessLevel", level);
		editor.commit();
	}
	
	/**
	 * 检测在SharedPreferences中游戏内是否第一次打开木箱
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return boolean 是否第一次打开木箱
	 */
	public static boolean isFirstOpenBox(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		return prefs.getBoolean("FirstOpenBox", true);
	}
	
	/**
	 * 清除在SharedPreferences中第一次打开木箱的标志
	 * @param GameEngine aGameEngine 主游戏引擎
	 */
	public static void clearFirstOpenBox(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("FirstOpenBox", false);
		editor.commit();
	}
	
	/**
	 * 获得在SharedPreferences中攻守关卡达到过的最高关卡
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return int 关卡等级
	 */
	public static int getBestRushLevel(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		return prefs.getInt("BestRushEndLessLevel", 0);
	}
	
	/**
	 * 更新在SharedPreferences中攻守关卡达到过的最高关卡，只在更高时保存
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int level 关卡等级
	 */
	public static void updateBestRushLevel(GameEngine aGameEngine, int level) {
		initPrefs(aGameEngine.getContext());
		int prevBestLevel = prefs.getInt("BestRushEndLessLevel", 0);
		// Only a strictly higher level is written. An equal or lower value leaves the record
		// unchanged.
		if (level > prevBestLevel) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("BestRushEndLessLevel", level);
			editor.commit();
		}
	}

	/**
	 * 获得在SharedPreferences中防守关卡达到过的最高关卡
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return int 关卡等级
	 */
	public static int getBestDefenseLevel(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		return prefs.getInt("BestDefenseEndLessLevel", 0);
	}
	
	/**
	 * 更新在SharedPreferences中防守关卡达到过的最高关卡，只在更高时保存
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int level 关卡等级
	 */
	public static void updateBestDefenseLevel(GameEngine aGameEngine, int level) {
		initPrefs(aGameEngine.getContext());
		int prevBestLevel = prefs.getInt("BestDefenseEndLessLevel", 0);
		// Same rule as the rush record: only a strictly higher level replaces it.
		if (level > prevBestLevel) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("BestDefenseEndLessLevel", level);
			editor.commit();
		}
	}
	
	/**
	 * 获得在SharedPreferences中某个模式下以模式名加下标保存的数值
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param LevelMode levelMode 模式
	 * @param int index 下标
	 * @return int 保存的数值
	 */
	public static int getModeValue(GameEngine aGameEngine, LevelMode levelMode, int index) {
		initPrefs(aGameEngine.getContext());
		// The key is the enum constant name followed by the index, e.g. RushEndLess with index 2
		// reads "RushEndLess2". Missing keys, including those removed by setModeValue, read as 0.
		return prefs.getInt(levelMode.name() + index, 0);
	}
	
	/**
	 * 在SharedPreferences中以模式名加下标保存数值，同时清除该模式下更小下标的数值
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param LevelMode levelMode 模式
	 * @param int index 下标
	 * @param int value 数值
	 */
	public static void setModeValue(GameEngine aGameEngine, LevelMode levelMode, int index, int value) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		// Every lower index is removed first. Index 3 removes the name plus "0" through the name
		// plus "2" and then writes the name plus "3". Keys above the index are kept, and an index
		// of 0 or less removes nothing.
		for (int i = 0; i < index; i++) {
			editor.remove(levelMode.name() + i);
		}
		editor.putInt(levelMode.name() + index, value);
		editor.commit();
	}
	
	/**
	 * 检测在SharedPreferences中游戏内已获得的道具个数
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int type 道具类别
	 * @param LevelMode aLevelMode 模式
	 */
	public static int getItemNumForMode(GameEngine aGameEngine, int type, LevelMode aLevelMode){
		initPrefs(aGameEngine.getContext());
		int num = 0;
		// Modes other than RushEndLess and DefenseEndLess always get 0.
		if(aLevelMode==LevelMode.RushEndLess){
			num = prefs.getInt("itemnumForRush"+String.valueOf(type), 0);
		}else if(aLevelMode==LevelMode.DefenseEndLess){
			num = prefs.getInt("itemnumForDenfense"+String.valueOf(type), 0);
		}
		return num;
	}
	
	/**
	 * 设置在SharedPreferences中游戏内已获得的道具个数
	 * @param GameEngine aGameEngine 主游戏引擎	
	 * @param int type 道具类别
	 * @param int num 道具个数
	 * @param LevelMode aLevelMode 模式
	 */
	public static void saveItemNum(GameEngine aGameEngine, int type, int num, LevelMode aLevelMode) {
		// For any other mode nothing is written.
		if(aLevelMode==LevelMode.RushEndLess){
			initPrefs(aGameEngine.getContext());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("itemnumForRush"+String.valueOf(type), num);
			editor.commit();
		}else if(aLevelMode==LevelMode.DefenseEndLess){
			initPrefs(aGameEngine.getContext());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("itemnumForDenfense"+String.valueOf(type), num);
			editor.commit();
		}
	}
	
	/**
	 * 检测在SharedPreferences中游戏内某个武器是否解锁
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int type the weapon index
	 * @return boolean if the weapon is unlocked
	 */
	public static boolean isWeaponUnlocked(GameEngine aGameEngine, int type) {
		initPrefs(aGameEngine.getContext());
		// Weapons default to locked (false) and unlockWeapon stores true. This is the opposite
		// polarity from the level lock keys.
		return prefs.getBoolean("weaponlock"+String.valueOf(type), false);
	}
	
	/**
	 * 解锁在SharedPreferences中游戏内某个武器
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int type the weapon index
	 */
	public static void unlockWeapon(GameEngine aGameEngine, int type) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("weaponlock"+String.valueOf(type), true);
		editor.commit();
	}
	
	/**
	 * 获得在SharedPreferences中游戏内某种枪的等级
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int type the gun index
	 * @return int the gun' level
	 */
	public static int getGunLevel(GameEngine aGameEngine, int type) {
		initPrefs(aGameEngine.getContext());
		return prefs.getInt("GunLevel"+String.valueOf(type), 0);
	}
	
	/**
	 * 升级在SharedPreferences中游戏内某种枪
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int type the gun index
	 */
	public static void upgradeGun(GameEngine aGameEngine, int type) {
		initPrefs(aGameEngine.getContext());
		// The level starts at 0 and rises by one per call, with no upper bound here.
		int prevLevel = prefs.getInt("GunLevel"+String.valueOf(type), 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("GunLevel"+String.valueOf(type), prevLevel + 1);
		editor.commit();
	}
	
	/**
	 * 获得在SharedPreferences中游戏内某种道具的等级
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int type the tool index
	 * @return int the tool' level
	 */
	public static int getToolLevel(GameEngine aGameEngine, int type) {
		initPrefs(aGameEngine.getContext());
		return prefs.getInt("Toollevel"+String.valueOf(type), 0);
	}
	
	/**
	 * 升级在SharedPreferences中游戏内某种道具
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int type the tool index
	 */
	public static void upgradeTool(GameEngine aGameEngine, int type) {
		initPrefs(aGameEngine.getContext());
		// Tool levels follow the same rule: start at 0, plus one per call, no bound.
		int prevLevel = prefs.getInt("Toollevel"+String.valueOf(type), 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Toollevel"+String.valueOf(type), prevLevel + 1);
		editor.commit();
	}
	
	/**
	 * 获得在SharedPreferences中游戏内某个武器的等级
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int type the weapon index
	 * @return int the weapon' level
	 */
	public static int getWeaponLevel(GameEngine aGameEngine, int type) {
		initPrefs(aGameEngine.getContext());
		return prefs.getInt("weaponlevel"+String.valueOf(type), 0);
	}
	
	/**
	 * 升级在SharedPreferences中游戏内某个武器
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int type the weapon index
	 */
	public static void upgradeWeapon(GameEngine aGameEngine, int type) {
		initPrefs(aGameEngine.getContext());
		int prevLevel = prefs.getInt("weaponlevel"+String.valueOf(type), 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("weaponlevel"+String.valueOf(type), prevLevel + 1);
		editor.commit();
	}
	
	/**
	 * 保存某个模式中第index个武器的信息，格式为"@类别a次数t武器类型"
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int index 武器下标
	 * @param int type 武器类别
	 * @param int times 次数
	 * @param WeaponType weaponType 武器类型
	 * @param LevelMode levelMode 模式
	 */
	public static void saveWeaponInfo(GameEngine aGameEngine, int index, int type, int times,
			WeaponType weaponType, LevelMode levelMode) {
		initPrefs(aGameEngine.getContext());
		
		// For modes other than RushEndLess and DefenseEndLess nothing is stored.
		if(levelMode==LevelMode.RushEndLess){
			SharedPreferences.Editor editor = prefs.edit();
			// The format is "@", type, "a", times, "t", then the constant name. Type 2 with times
			// 5 gives "@2a5t" followed by the WeaponType name.
			editor.putString("weaponInfoForRush"+String.valueOf(index), "@"
					+ type + "a" + times + "t" + weaponType.name());
			editor.commit();
		}else if(levelMode==LevelMode.DefenseEndLess){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("weaponInfoForDenfense"+String.valueOf(index), "@"
					+ type + "a" + times + "t" + weaponType.name());
			editor.commit();
		}
		
	}

	/**
	 * 获得在SharedPreferences中当前装备的武器
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @return int the weapon index
	 */
	public static int getEquipWeapon(GameEngine aGameEngine) {
		initPrefs(aGameEngine.getContext());
		return prefs.getInt("EquipWeapon", 0);
	}
	
	/**
	 * 设置在SharedPreferences中当前装备的武器
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int type the weapon index
	 */
	public static void setEquipWeapon(GameEngine aGameEngine, int type) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("EquipWeapon", type);
		editor.commit();
	}
	
	/**
	 * 获得在SharedPreferences中某个模式保存的武器个数
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param LevelMode levelMode 模式
	 * @return int 武器个数
	 */
	public static int getWeaponNum(GameEngine aGameEngine, LevelMode levelMode){
		initPrefs(aGameEngine.getContext());
		int weaponNum = 0;
		if(levelMode==LevelMode.RushEndLess){
			weaponNum = prefs.getInt("weaponnumForRush", 0);
		}else if(levelMode==LevelMode.DefenseEndLess){
			weaponNum = prefs.getInt("weaponnumForDenfense", 0);
		}
		return weaponNum;
	}
	
	/**
	 * 在SharedPreferences中将某个模式保存的武器个数加一
	 * @param GameEngine aGameEngine 主游戏引擎	
	 * @param LevelMode levelMode 模式
	 */
	public static void incrementWeaponNum(GameEngine aGameEngine, LevelMode levelMode) {
		initPrefs(aGameEngine.getContext());
		int weaponNum = 0;
		// For modes other than the two endless ones the count is left untouched.
		if(levelMode==LevelMode.RushEndLess){
			weaponNum = prefs.getInt("weaponnumForRush", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("weaponnumForRush", weaponNum + 1);
			editor.commit();
		}else if(levelMode==LevelMode.DefenseEndLess){
			weaponNum = prefs.getInt("weaponnumForDenfense", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("weaponnumForDenfense", weaponNum + 1);
			editor.commit();
		}
	}
	
	/**
	 * 获得在SharedPreferences中某个模式中第index个武器的信息
	 * @param GameEngine aGameEngine 主游戏引擎	
	 * @param int levelIndex 武器下标
	 * @param LevelMode levelMode 模式
	 * @return String the weapon' info, null for other modes
	 */
	public static String getWeaponInfo(GameEngine aGameEngine, int levelIndex, LevelMode levelMode) {
		initPrefs(aGameEngine.getContext());
		if(levelMode==LevelMode.RushEndLess){
			// The default has the same format as saveWeaponInfo: type 0, times 0, and the name
			// "Null".
			return prefs.getString("weaponInfoForRush"+String.valueOf(levelIndex),"@0a0tNull");
		}else if(levelMode==LevelMode.DefenseEndLess){
			return prefs.getString("weaponInfoForDenfense"+String.valueOf(levelIndex),"@0a0tNull");
		}
		// Any other mode returns null, unlike the string defaults above.
		return null;
	}
	
	/**
	 * 清空在SharedPreferences中游戏内防守关卡的信息
	 * @param GameEngine aGameEngine 主游戏引擎
	 */
	public static void clearDefenseLifeInfo(GameEngine aGameEngine){
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		// Only indices 0 to 9 are removed. Higher indices written by saveDefenseLifeInfo stay.
		for(int i=0;i<10;i++){
			editor.remove("DefenseEndLessLifeInfo"+String.valueOf(i));
		}

		editor.commit();
	}
	
	/**
	 * 保存在SharedPreferences中游戏内防守关卡中第index个的状态信息，格式为"id&hp#状态"
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int id 信息的第一部分
	 * @param int hp 生命值
	 * @param int index 索引
	 * @param AnimalState state 状态
	 */
	public static void saveDefenseLifeInfo(GameEngine aGameEngine, int id, int hp, int index,
			AnimalState state) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		// Id 4 with hp 30 gives "4&30#" followed by the AnimalState constant name.
		editor.putString("DefenseEndLessLifeInfo"+String.valueOf(index), String.valueOf(id) + "&"
				+ hp + "#" + state.name());
		editor.commit();
	}
	
	/**
	 * 获得在SharedPreferences中游戏内防守关卡中第index个的状态信息
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int index 索引
	 * @return String the forces' info
	 */
	public static String getDefenseLifeInfo(GameEngine aGameEngine, int index) {
		initPrefs(aGameEngine.getContext());
		// The default has the same shape, with "Null" in every field.
		return prefs.getString("DefenseEndLessLifeInfo"+String.valueOf(index), "Null&Null#Null");
	}
	
	/**
	 * 清除在SharedPreferences中某个模式的武器个数、武器信息和道具个数
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param LevelMode levelMode 模式
	 */
	public static void resetModeData(GameEngine aGameEngine, LevelMode levelMode){
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		if(levelMode==LevelMode.RushEndLess){
			
			editor.remove("weaponnumForRush");
			// Only weapon slots 0 to 3 and item types 0 to 4 are removed, and higher indices stay.
			// All removals share one editor and one commit, so they are written together.
			for(int i=0;i<4;i++){
				editor.remove("weaponInfoForRush"+String.valueOf(i));
			}
			for(int i=0;i<5;i++){
				editor.remove("itemnumForRush"+String.valueOf(i));
			}

		}else if(levelMode==LevelMode.DefenseEndLess){

			editor.remove("weaponnumForDenfense");
			for(int i=0;i<4;i++){
				editor.remove("weaponInfoForDenfense"+String.valueOf(i));
			}
			for(int i=0;i<5;i++){
				editor.remove("itemnumForDenfense"+String.valueOf(i));
			}

		}
		editor.commit();
	}
	
	/**
	 * 清除在SharedPreferences中某个模式的武器个数和武器信息
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param LevelMode levelMode 模式
	 */
	public static void clearWeaponData(GameEngine aGameEngine, LevelMode levelMode) {
		
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		if (levelMode == LevelMode.RushEndLess) {
			
			editor.remove("weaponnumForRush");
			// Removes the same weapon keys as resetModeData, but leaves the item counts in place.
			for (int i = 0; i < 4; i++) {
				editor.remove("weaponInfoForRush" + String.valueOf(i));
			}
			
		} else if (levelMode == LevelMode.DefenseEndLess) {
			
			editor.remove("weaponnumForDenfense");
			for (int i = 0; i < 4; i++) {
				editor.remove("weaponInfoForDenfense" + String.valueOf(i));
			}
			
		}
		editor.commit();
	}

	/**
	 * 获得在SharedPreferences中某个关卡获得的星星数
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int level 关卡等级
	 * @return int the number of star
	 */
	public static int getLevelStar(GameEngine aGameEngine, int level){
		initPrefs(aGameEngine.getContext());
		return prefs.getInt("LevelStarInfo" + String.valueOf(level), 0);
	}
	
	/**
	 * 设置在SharedPreferences中某个关卡获得的星星数，只在更多时保存
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int level 关卡等级
	 * @param int numStars 星星的总数
	 */
	public static void setLevelStar(GameEngine aGameEngine, int level, int numStars) {
		initPrefs(aGameEngine.getContext());
		int prevStars = prefs.getInt("LevelStarInfo" + String.valueOf(level), 0);
		// The star count only ever rises. An equal or lower result is ignored.
		if (numStars > prevStars) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("LevelStarInfo" + String.valueOf(level), numStars);
			editor.commit();
		}
	}
	
	/**
	 * 判断某个任务是否完成
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int taskid 任务标示
	 * @param int levelIndex 任务所在关卡
	 * @return boolean a boolean indicating if the task is done
	 */
	public static boolean isTaskDone(GameEngine aGameEngine,int taskid, int levelIndex) {
		initPrefs(aGameEngine.getContext());
		// "BY" keeps the two numbers apart: task 1 in level 23 is "TASK1BY23", while task 12 in
		// level 3 is "TASK12BY3".
		return prefs.getBoolean("TASK" + taskid + "BY" + levelIndex, false);
	}
	
	/**
	 * 标记某个任务已经完成
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param int taskid 任务标示
	 * @param int levelIndex 任务所在关卡
	 */
	public static void setTaskDone(GameEngine aGameEngine, int taskid, int levelIndex) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("TASK" + taskid + "BY" + levelIndex, true);
		editor.commit();
	}
	
	/**
	 * 获得某个成就保存的数值
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param GameEvent gameEvent 成就标识
	 * @return int 成就保存的数值
	 */
	public static int getAchievementNum(GameEngine aGameEngine, GameEvent gameEvent) {
		initPrefs(aGameEngine.getContext());
		return prefs.getInt("AchievementNum" + gameEvent.name(), 0);
	}
	
	/**
	 * 设置某个成就保存的数值
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param GameEvent gameEvent 成就标识
	 * @param int num 成就保存的数值
	 */
	public static void setAchievementNum(GameEngine aGameEngine, GameEvent gameEvent, int num) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AchievementNum" + gameEvent.name(), num);
		editor.commit();
	}
	
	/**
	 * 判断某个成就是否已经显示
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param GameEvent gameEvent 成就标识
	 * @param int levelIndex 关卡下标
	 * @return boolean a boolean indicating if this achievement is shown
	 */
	public static boolean isAchievementShown(GameEngine aGameEngine,GameEvent gameEvent, int levelIndex) {
		initPrefs(aGameEngine.getContext());
		// The key starts with the event name, then "AchievementShow", then the level index.
		return prefs.getBoolean(gameEvent.name() + "AchievementShow" + levelIndex,
						false);
	}
	
	/**
	 * 标记某个成就是否已经显示
	 * @param GameEngine aGameEngine 主游戏引擎
	 * @param GameEvent gameEvent 成就标识
	 * @param boolean condition 是否显示
	 * @param int levelIndex 关卡下标
	 */
	public static void setAchievementShown(GameEngine aGameEngine, GameEvent gameEvent, boolean condition, int levelIndex) {
		initPrefs(aGameEngine.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		// Unlike the other flags, this stores the given value, so it can set the flag back to
		// false.
		editor.putBoolean(gameEvent.name() + "AchievementShow" + levelIndex,
				condition);
		editor.commit();
	}
}
