/*
 * Pairs a ResInfo with a directory, copying its url, md5 and parser.
 */
package com.yy.appbase.resource.file

class InnerResInfo(val dir: ResPersistUtils.Dir, val info: ResInfo) : ResInfo(info.url, info.md5, info.parse)
