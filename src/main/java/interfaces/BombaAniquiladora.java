package interfaces;

//Poder de Tux e Puffy: destrói todas as joaninhas da tela
public interface BombaAniquiladora {

    public void ativarBombaAniquiladora();
}
