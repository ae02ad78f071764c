package com.dortaren.entity;

/** Declared by the profile screen (its mDatas), which never fills it. */
public class Model {
}
