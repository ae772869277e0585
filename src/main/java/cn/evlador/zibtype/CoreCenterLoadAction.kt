package cn.evlador.zibtype
