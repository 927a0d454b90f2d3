package com.zterc.uos.service.logger.dto;

/**
 * Stand-in for the framework class com.zterc.uos.service.logger.dto.InterfaceLogDto: one row of
 * the interface log. The project holds the same row as com.welvitor.iom.system.dto.InterfaceLogDto;
 * this one is that class, so that the project's interface log DAO takes it.
 */
public class InterfaceLogDto extends com.welvitor.iom.system.dto.InterfaceLogDto {
}
