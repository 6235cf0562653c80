package com.rentador.medicines

//DEFAULT CLASSES TO DEFINE FAILURES
class NetworkConnection : Failure()
