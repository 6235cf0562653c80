/*
 * Turns a VitalBlueprint into a VitalUIModel, with fields becoming readings and image context
 * fields becoming answers. Each step catches exceptions, prints the stack trace and falls back
 * rather than throwing.
 */
package com.ralviRex

import client.vital.models.VitalBlueprint
import client.vital.models.latestvitals.ImageFieldPropertiesItem
import client.vital.models.latestvitals.VitalDataType


import java.util.ArrayList

object VitalUIModelParserHelper {

  fun convertToVitalTimeLineUIModel(vitalBlueprint: VitalBlueprint): VitalUIModel? {
    return try {
      val parametersList = getParametersList(vitalBlueprint)
      val contextList = getContextList(vitalBlueprint)
      VitalUIModel(vitalBlueprint.name, vitalBlueprint.type, parametersList, contextList)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  fun getParametersList(vitalBlueprint: VitalBlueprint): ArrayList<VitalReadings>? {
    val readingList = arrayListOf<VitalReadings>()
    vitalBlueprint.fields?.forEach {
      try {
        // Type falls back to the field's type when key is null; isGraphRequired parses as
        // (graphRequired ?: true) && not STRING, so null with DECIMAL gives true, and true with
        // STRING gives false.
        readingList.add(VitalReadings(label = it.label, type = it.key ?: it.type, unit = it.unit, dataType = getDataType(it.dataType)
          , isGraphRequired = it.graphRequired ?: true && it.dataType != VitalDataType.STRING))
      } catch (e: Exception) {
        // A failing field is skipped and later fields are still read.
        e.printStackTrace()
      }
    }
    return readingList
  }

  /**
   * Anything else, including null, maps to INTEGER.
   */
  private fun getDataType(dataType: VitalDataType?): VitalValueType {
    return when (dataType) {
      VitalDataType.DECIMAL -> VitalValueType.DECIMAL
      VitalDataType.STRING -> VitalValueType.STRING
      else -> VitalValueType.INTEGER
    }
  }

  fun getContextList(vitalBlueprint: VitalBlueprint): ArrayList<VitalContext> {
    return try {
      val contextList = arrayListOf<VitalContext>()
      vitalBlueprint.contextFields?.forEach {
        val answer = it.template?.imageFieldProperties?.let { properties ->
          var answer: VitalAnswer? = null
          // Only these two types yield an answer; others leave the field out.
          when (it.type) {
            "IMAGECHECKBOX" -> {
              answer = getAnswers(properties)?.let { VitalAnswer.ImageCheckBox(it) }
            }
            "IMAGERADIO" -> {
              answer = getAnswers(properties)?.let { VitalAnswer.ImageRadio(it) }
            }
          }
          answer
        }
        if (answer != null) {
          // A null title throws here, and the outer catch then returns an empty list, dropping
          // every context entry.
          contextList.add(VitalContext(it.title!!, answer!!))
        }
      }
      contextList
    } catch (e: Exception) {
      e.printStackTrace()
      arrayListOf()
    }
  }

  fun getAnswers(imageFieldProperties: List<ImageFieldPropertiesItem>): ArrayList<VitalContextAnswer>? {
    val list = arrayListOf<VitalContextAnswer>()
    try {
      imageFieldProperties.forEach {
        // A null item still adds an answer with null label and url.
        list.add(VitalContextAnswer(it?.label, it?.url))
      }
      return list
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }
}
