package com.pelbevia.parent.luoboclass.bean

/**
 * birthday is the only Long field; every other numeric field is Int.
 */
data class MyPageUser(
    val birthday:Long, //0, 出生年月
    val bmi:Int,
    val boneAge:Int, //1, 骨龄
    val expectedHeight:Int,//0, 预期身高
    val gender:Int, //0, 性别
    val headPortrait:String, //用户头像
    val height:Int, //身高
    val mobile:String, //手机号
    val nickName:String, //用户昵称
    val radishGoldCoinCount:Int, //12, 用户萝卜币
    val type:Int, //用户类型
    val userId:Int, //userId
    val weight:Int //0 体重
)
