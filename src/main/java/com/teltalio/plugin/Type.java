package com.teltalio.plugin;

public enum Type {
    So,//so属性的
    Jar,//jar属性的
    Config,//配置文件
    Data;//数据文件

}
