package com.lanlevan.sp.m;

import com.lanlevan.sp.m.entity.BaseEntity;

/**
 * Socket协议实体类
 */
public class ProtocolData<T> {

    /**
     * 协议实体
     */
    public BaseEntity entiy;

    /**
     * 协议返回值
     */
    public int errorno;

    /**
     * 返回数据
     */
    public T object;
}
