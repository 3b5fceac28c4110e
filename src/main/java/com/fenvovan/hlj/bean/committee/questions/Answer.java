package com.fenvovan.hlj.bean.committee.questions;

import java.io.Serializable;

/**
 * 问卷的一个回答
 */
public class Answer implements Serializable {
}
