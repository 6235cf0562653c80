/*
 * Runs medicine searches and publishes each stage through the mSearchResults LiveData as a
 * SearchResponse. Call initialize with a token before searchMedicine, because the search
 * dereferences xToken with !! and throws if it is still null. Each search cancels the previous job
 * and posts IsSearching. It then awaits the repository result and maps it: a non-empty Right
 * becomes Success, and an empty Right or any Left becomes an Error carrying a localized message.
 */
package com.rentador.medicines.search_medicines

import android.accounts.NetworkErrorException
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either
import apiUtils.Failure

import client.medicines.models.Medicine

import com.rentador.medicines.R

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.Job

class SearchMedicinesViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = SearchMedicineRepository()
    /**
     * Only the first initialize call stores a token; later calls leave it unchanged.
     */
    private var isInitialized = false
    /**
     * The messages are read from resources once, at construction.
     */
    private val noMedicineFound = application.getString(R.string.no_medicine_found_query)
    private val someThingWentWrong = application.getString(R.string.something_wrong)
    private val noInternetError = application.getString(R.string.no_internet)
    var mSearchResults = MutableLiveData<SearchResponse>()
    private var xToken: String? = null
    private var searchJob: Job? = null

    fun initialize(xToken: String) {
        if (!isInitialized) {
            this.xToken = xToken
            isInitialized = true
        }
    }

    fun searchMedicine(query: String) {
        // Cancelling the earlier job stops an older query from posting its outcome after a newer
        // search has begun.
        searchJob?.cancel()
        searchJob = launch(UI) {

            mSearchResults.value = SearchResponse.IsSearching

            // The repository call runs in async off the UI context, and await suspends this
            // coroutine without blocking the main thread.
            val dataResult = async { repository.getMedicine(xToken!!, query) }.await()

            when (dataResult) {

                is Either.Right -> {

                    if (dataResult.b!!.isNotEmpty()) {

                        // The list is copied into an ArrayList because Success takes an ArrayList.
                        val searchResultList = ArrayList<Medicine>(dataResult.b!!.size).apply {
                            addAll(dataResult.b!!)
                        }

                        mSearchResults.value = SearchResponse.Success(searchResultList)
                    } else {
                        mSearchResults.value = SearchResponse.Error(noMedicineFound)
                    }
                }

                is Either.Left -> {

                    // Unmatched failure types fall back to the generic message.
                    val errorMsg = when (dataResult.a) {
                        is Failure.ServerError -> someThingWentWrong
                        is NetworkErrorException -> noInternetError
                        is Failure.NoResults -> noMedicineFound
                        else -> someThingWentWrong
                    }

                    mSearchResults.value = SearchResponse.Error(errorMsg)
                }
            }
        }
    }

    /**
     * Inside this class, SearchResponse refers to this nested type, not the package-level one.
     */
    sealed class SearchResponse {
        object IsSearching : SearchResponse()
        data class Success(val list: ArrayList<Medicine>) : SearchResponse()
        data class Error(val message: String) : SearchResponse()
    }
}
