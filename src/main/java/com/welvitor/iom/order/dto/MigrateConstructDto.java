/*
 * Pairs the old and new MigrateASliceDto sections; both start null and are set independently.
 * Unlike the other DTOs here, it does not implement Serializable.
 */
package com.welvitor.iom.order.dto;

public class MigrateConstructDto
{
	// 迁移拆机段
	private MigrateASliceDto migrateOldSliceDto = null;
	// 迁移新装段
	private MigrateASliceDto migrateNewSliceDto = null;

	public void setMigrateOldSliceDto(MigrateASliceDto migrateOldSliceDto)
	{
		this.migrateOldSliceDto = migrateOldSliceDto;
	}

	public void setMigrateNewSliceDto(MigrateASliceDto migrateNewSliceDto)
	{
		this.migrateNewSliceDto = migrateNewSliceDto;
	}

	public MigrateASliceDto getMigrateOldSliceDto()
	{
		return migrateOldSliceDto;
	}

	public MigrateASliceDto getMigrateNewSliceDto()
	{
		return migrateNewSliceDto;
	}
}
