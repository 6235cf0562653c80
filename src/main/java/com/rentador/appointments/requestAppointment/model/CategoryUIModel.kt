package com.rentador.appointments.requestAppointment.model

/*
 * The app holds the same two models in com.lanridor.caretaker.appointments.requestAppointment.model;
 * one copy is built (this folder's ServiceUIModel.kt stays out), so categories and their services
 * pass between both request screens.
 */
typealias CategoryUIModel = com.lanridor.caretaker.appointments.requestAppointment.model.CategoryUIModel
typealias ServiceUIModel = com.lanridor.caretaker.appointments.requestAppointment.model.ServiceUIModel
