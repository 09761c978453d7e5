package com.xys.know.event

//标记下文章是否被阅读
class IsReadCodeEvent(val msgCode: Int)
