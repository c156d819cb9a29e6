/*
 * Static bridge between the Unity game and the SDK_Migu payment SDK, plus fixed settings that the
 * game queries. DoJavaPay checks a pay code against mPayMap, stores it in mPayCode and starts
 * SDK_Migu.Pay. The callback then reports the stored code to the Unity object "PaymentManager"
 * through PaySuccess or PayFaid. Most other methods return constants, parse the string setting
 * fields, or open a call or chat screen from the given activity.
 */
package com.solnebex.seh;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.ed.ScollText;
import com.unity3d.player.UnityPlayer;

import ed.sdk.SDK_Migu;

import java.util.HashMap;
import java.util.Map;

public class PayConfig {

	/**
	 * Parsed by BuyOrGet, so it must hold an integer string; otherwise Integer.parseInt throws
	 * NumberFormatException.
	 */
	public static String buyOrGet = "1";
	
	public static String showTips = "1";

    // 丢失物品的机率
    public static String dropA = "0";
    public static String dropB = "0";
    public static String dropC = "0";
    public static String dropD = "0";
 	
	/**
	 * Every DoJavaPay call writes this field, even for an unknown code, and the callbacks read it
	 * when they fire. A later DoJavaPay call made before an earlier callback fires overwrites it,
	 * so that callback reports the newer code.
	 */
	public static String mPayCode;
	
	/**
	 * Maps pay codes "1" to "16" to a name and a price string. DoJavaPay only checks whether a
	 * code is present; the name and price are not read in this class.
	 */
	public static Map<String, PayItem> mPayMap = new HashMap<String, PayItem>() {{
		    put("1",new PayItem("满血复活","3"));
		   	put("2",new PayItem("体力大支援","10"));
		    put("3",new PayItem("小赛尔豆补给","10"));
		    put("4",new PayItem("大赛尔豆补给","20"));
		    put("5",new PayItem("钻石小宝箱","10"));
		    put("6",new PayItem("钻石大宝箱","20"));
		    put("7",new PayItem("一键满级","20"));
		    put("8",new PayItem("通关赛尔包","20"));
		    put("9",new PayItem("战神福利包","15"));
		    put("10",new PayItem("战神联盟馈赠","29"));
		    put("11",new PayItem("道具大礼包","15"));
		    put("12",new PayItem("新手礼包","0.1"));
		   	put("13",new PayItem("夜魔大师布莱克","20"));
		    put("14",new PayItem("天蛇少主缪斯","15"));
		    put("15",new PayItem("战神联盟集结","29"));
		    put("16",new PayItem("首充礼包","0.02"));
	}};
	
    /**
     * Company, Tele, GameType and mianzeshengming are appended to the AboutInfo text. Company and
     * Tele each hold a bare line break.
     */
    public static String Company = "\n";
    
    public static String Tele = "\n";  
    
    public static String GameType = "";  
    
    public static String mianzeshengming = "";  
    
   	public static void DoJavaPay(Activity activity, String payCode)
   	{
   		mPayCode = payCode;
   		
   		Log.i ("EDLOG-SEH", "payCode="+ payCode);
   		
   		PayItem payItem = mPayMap.get(payCode);
   		
   		// An unknown code is only logged: no SDK call is made and Unity receives no callback.
   		if(payItem == null) {
   			Log.e("EDLOG-SEH", "不存在此计费点:" + payCode);
   		} else {
   			SDK_Migu.Pay(activity, payCode, new SDK_Migu.MiguCallback() {
   				@Override
   				public void buySuccess() {
   					PaySuccess(mPayCode);
   				}
   				
   				@Override
   				public void buyFaid() {
   					PayFaid(mPayCode);
   				}
   				
   				@Override
   				public void buyCancel() {
   					// A cancel is reported to Unity in the same way as a failure.
   					PayFaid(mPayCode);
   				}
   			});
   		}
   	}
	
	static public void PaySuccess(String payCode) {
		
		// Unity calls the method PaySuccess on the GameObject "PaymentManager", passing the pay
		// code as the message string.
		UnityPlayer.UnitySendMessage("PaymentManager", "PaySuccess", payCode);
	}
	
	static public void PayFaid(String payCode) {
		
		UnityPlayer.UnitySendMessage("PaymentManager", "PayFaid", payCode);
	}

	public static int ShowTip () {
		return Integer.parseInt(showTips);
	}

	
	public static int BuyOrGet () {
		return Integer.parseInt(buyOrGet);
	}

   	public static int DropA()
   	{
   		// All four drop fields default to "0", so each Drop method returns 0 unless a field is
   		// changed.
   		return Integer.parseInt(dropA);
   	}

   	public static int DropB()
   	{
   		return Integer.parseInt(dropB);
   	}

   	public static int DropC()
   	{
   		return Integer.parseInt(dropC);
   	}

   	public static int DropD()
   	{
   		return Integer.parseInt(dropD);
   	}

	/**
	 * 新手礼包物品掉落时间
	 */
	public static float GiftDelayTime()
	{
		return 0f;
	}

   	
   	/**
   	 * 关于接口,返回文字信息
   	 */
   	public static String AboutInfo(Activity act)
   	{
   		// 游戏名称
   		String result = "游戏名称：";
   		String gameName = act.getApplicationInfo().loadLabel(act.getPackageManager()).toString(); 
   		result += gameName;
   		
   		// Used only if the package lookup throws. Unlike the looked-up value, it has no version
   		// label and no leading line break.
   		String ver = "1.0.0"; 
        try {
        	
			ver = "\n版本号：" + act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
	        
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        // With the defaults, the text is the name line followed by two line breaks and then the
        // version line.
        result += GameType;
        
        result += Company;
    	
    	result += Tele;
    	
    	result += ver;
    	
    	result += mianzeshengming;
    	
    	Log.i ("EDLOG", "关于："+ result);
   		
    	return result;
   	}
   	
   	
   	
   	/**
   	 * 是否显示更多游戏按钮
   	 */
	public static int IsShowMoreGame()
	{
		return 0;
	}   	

	/**
	 * 更多游戏接口监听
	 */
	public static void MoreGameListen(Activity act)
	{
	}
   	
	/**
	 * 是否显示游戏按钮
	 */
   	public static int GameBtnShow()
   	{
   		return 0;
   	}
   	
   	/**
   	 * 打开活动
   	 */
   	public static int GameActive()
   	{
   		Log.i ("EDLOG-Active", "打开活动");
   		
		// Sends the fixed string "2,2" to PaymentManager.ActiveGot and always returns 1.
		UnityPlayer.UnitySendMessage("PaymentManager", "ActiveGot", "2,2");
		return 1;
   	}
   	
	/**
	 * 是否显示投诉按钮
	 */
	public static int TouShuShow()
	{
		return 0;
	}

	/**
	 * 显示投诉电话
	 */
	public static String TouShuPhoneNumber()
	{
		return "4000000000";
	}
	
	/**
	 * 拨打投诉电话
	 */
	public static int TouShuPhoneUI(Activity act)
	{	
		try {

			// ACTION_CALL needs the call permission. Any Throwable is swallowed, so the method
			// returns 0 whether or not the call screen opened.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse( "tel:" + TouShuPhoneNumber() ));

			act.startActivity(intent);

		}catch (Throwable t) {

		}	

		return 0;
	}
	
	
	/**
	 * 投诉QQ号
	 */
	public static String TouShuQQNumber()
	{
		return "12345678";
	}
	
	/**
	 * 投诉邮箱
	 */
	public static String TouShuQQEmail()
	{
		return "12345678@mail.example";
	}
	
	/**
	 * 打开投诉QQ
	 */
	public static int TouShuQQUI(Activity act)
	{	
		try {

			// If no app handles this URI scheme, the exception is swallowed and the method still
			// returns 0.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( "mqqwpa://im/chat?chat_type=wpa&uin=" + TouShuQQNumber() ));

			act.startActivity(intent);

		}catch (Throwable t) {

		}	

		return 0;
	}
	
	/**
	 * 是否显示退出界面
	 */
	public static int QuitGameCtr()
	{
		return 1;
	}
	
	/**
	 * 退出游戏
	 */
	public static void QuitGame(Activity act)
	{
		 SDK_Migu.exitGame(act);
	}
	

	/**
	 *游戏方控制宝箱显示 
	 */
	public static int GameUseFor()
	{
		return 1;
	}
	
	public static int V_Image (){
		return 0;
	}
	
	/**
 	*判断是否开启背景音乐
 	*/
	public static int OpenMusic (){
		return -1;
	}
	
	/**
	 * 是否显示礼包
	 */
	public static int GiftBtnShow()
	{
		return 0;
	}
	
	/**
	 * 首充礼包价格
	 */
	public static int NewGiftPrice()
	{
		return -1;
	}
	public static int IsShouChong()
	{
		return 1;
	}



	/**
	 * 滚动字幕显示接口
	 */
	public static void showAnmt (String anmtInfo)
	{
		ScollText.showAnmt(anmtInfo);
	}
	
	/**
	 * 滚动字幕点击触发接口（Java回调中）
	 */
	public static void anmtClick (String anmtInfo)
	{
		Log.i ("EDLOG-SEH", "您传到游戏的文字被点击了：" + anmtInfo);
	}
	
	public static class PayItem
    {
    	/**
    	 * Both values are stored as given; the price stays a string such as "0.1" and is not
    	 * parsed here.
    	 */
    	public PayItem (String theName, String thePrice)
    	{
    		super();
    		name = theName;
    		price = thePrice; 
    	}
    	
    	public String name;
    	public String price;
    }
}
