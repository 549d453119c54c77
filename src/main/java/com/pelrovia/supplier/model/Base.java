package com.pelrovia.supplier.model;

import java.io.Serializable;

/**
 * 封装 数据实体 父类
 */

public class Base implements Serializable {


}
