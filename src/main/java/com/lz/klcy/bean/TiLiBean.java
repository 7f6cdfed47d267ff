package com.lz.klcy.bean;

/**
 * The stamina bean that IonTiliSuccess hands on. Nothing in the app creates, parses or reads one,
 * so it has no fields yet.
 */
public class TiLiBean {
}
