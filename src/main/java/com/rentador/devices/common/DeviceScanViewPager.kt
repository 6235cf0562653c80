/*
 * Builds all four fragments once, in the constructor, and getItem returns those same instances by
 * position. The DeviceType decides the text of the first page and the last two pages. The paired
 * step and the reading step both reuse ANDPairCompleteFragment with different images and flags,
 * and the last step is the weight, BP or thermometer result fragment.
 */
package com.rentador.devices.common

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.VoiceGenerator
import com.normelor.bpmeter.ANDPairCompleteFragment
import com.normelor.bpmeter.ANDReadingCompleteFragment
import com.normelor.bpmeter.ANDThermometerReadingCompleterFragment
import com.normelor.bpmeter.ANDWeightReadingCompleteFragment
import com.rentador.devices.R
import com.rentador.devices.vo.DeviceType

/**
 * The four steps of an A&D meter's screen: 0 pairing, 1 paired (take a reading), 2 taking the
 * reading, 3 the reading.
 */
class DeviceScanViewPager @JvmOverloads constructor(
        fragmentManager: FragmentManager,
        deviceType: DeviceType,
        context: Context,
        voiceGenerator: VoiceGenerator? = null
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Public so the screen can reach the thermometer's result page directly. It is built for every
     * device type but is used as a page only for AND_THERMOMETER.
     */
    val andThermometerReadingCompleterFragment = ANDThermometerReadingCompleterFragment()

    private val pages: List<Fragment> = listOf(
            DevicePairFragment.newInstance(deviceType.toString()),
            ANDPairCompleteFragment.getInstance(R.drawable.and_device_paired, false, deviceType.toString()),
            ANDPairCompleteFragment.getInstance(R.drawable.and_device_reading, true, readingType(deviceType)),
            when (deviceType) {
                DeviceType.AND_WEIGHT -> ANDWeightReadingCompleteFragment()
                DeviceType.AND_BP_METER -> ANDReadingCompleteFragment()
                DeviceType.AND_THERMOMETER -> andThermometerReadingCompleterFragment
            })

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size

    /** ANDPairCompleteFragment names the BP meter's reading step "AND_BP". */
    private fun readingType(deviceType: DeviceType) = if (deviceType == DeviceType.AND_BP_METER) "AND_BP" else deviceType.toString()
}
